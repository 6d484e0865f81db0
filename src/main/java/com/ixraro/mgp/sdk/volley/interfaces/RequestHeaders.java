/*
 * Supplies a request's headers from its tag at each send attempt.
 */
package com.ixraro.mgp.sdk.volley.interfaces;

import java.util.Map;

/**
 * 请求发出时才取得的请求头
 */
public interface RequestHeaders {
    Map<String, String> getHeaders(Object label);
}
