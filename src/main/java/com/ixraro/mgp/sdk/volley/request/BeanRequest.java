/*
 * Holds what Volley needs to send one request and report back: method, URL, tag and callback, plus
 * an optional JSON body, header provider and retry policy set after construction. Volley reads it
 * only through the getters, so set the optional parts before passing the request to
 * Volley.execute.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一个HTTP请求：方法（0 GET，1 POST，2 PUT，3 DELETE）、地址、标签、JSON请求体与请求头；
 * 结果为应答的文本
 */
public class BeanRequest<T> {
    /**
     * getMethod indexes this array, so method must be 0 to 3; any other value throws
     * ArrayIndexOutOfBoundsException there.
     */
    public static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final int method;
    private final String url;
    private final Object tag;
    private final OnNetworkCallBack<T> callBack;
    private JSONObject requestBody;
    private RequestHeaders headers;
    /**
     * Each request gets its own policy object unless setRetryPolicy replaces it.
     */
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 1.0f);

    public BeanRequest(int method, String url, Object tag, OnNetworkCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.callBack = callBack;
    }

    public void setRequestBody(JSONObject requestBody) {
        this.requestBody = requestBody;
    }

    public void setAsyncHeaders(RequestHeaders headers) {
        this.headers = headers;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public String getMethod() {
        return METHODS[method];
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public OnNetworkCallBack<T> getCallBack() {
        return callBack;
    }

    /** 请求体文本，没有请求体时为null */
    public String getBody() {
        return requestBody == null ? null : requestBody.toString();
    }

    public Map<String, String> getHeaders() {
        // The provider is asked again on every call, with this request's tag.
        Map<String, String> map = headers == null ? null : headers.getHeaders(tag);
        // With no provider, or a provider that returns null, an empty map comes back, so callers
        // can iterate without a null check.
        return map == null ? Collections.<String, String>emptyMap() : map;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }
}
