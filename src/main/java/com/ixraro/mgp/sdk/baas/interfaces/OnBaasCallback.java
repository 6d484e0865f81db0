/*
 * Reports a request's result text, its error code and text, or its finish, each with the request's
 * tag.
 */
package com.ixraro.mgp.sdk.baas.interfaces;

/**
 * BaaS请求的结果，tag为请求的标签
 */
public interface OnBaasCallback {
    void onHandleResult(Object tag, String result);

    void onHandleError(Object tag, int errorCode, String errorText);

    void onHandleFinish(Object tag);
}
