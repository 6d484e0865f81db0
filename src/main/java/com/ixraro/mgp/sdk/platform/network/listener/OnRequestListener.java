/*
 * Callbacks for one request's outcome: success result, failure message, then finish.
 */
package com.ixraro.mgp.sdk.platform.network.listener;

/**
 * 网络请求结果，在主线程回调
 */
public interface OnRequestListener<T> {
    void onSuccess(T result);

    void onFailed(String msg);

    void onFinish();
}
