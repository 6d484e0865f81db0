/*
 * Receives a request's outcome, result or error, then finish, each with the request's tag.
 */
package com.ixraro.mgp.sdk.volley.interfaces.callback;

/**
 * 请求结果，在主线程回调：结果或错误之后总有onHandleFinish
 */
public interface OnNetworkCallBack<T> {
    void onHandleResult(Object tag, T result);

    void onHandleError(Object tag, int errorCode, String errorMsg);

    void onHandleFinish(Object tag);
}
