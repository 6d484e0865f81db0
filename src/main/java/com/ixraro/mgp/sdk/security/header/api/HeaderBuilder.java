/*
 * Contract that turns a context, sign string, user id and access_sn into request headers.
 */
package com.ixraro.mgp.sdk.security.header.api;

import android.content.Context;

import java.util.Map;

public interface HeaderBuilder {
    Map<String, String> buildHeaders(Context context, String sign, String user_id, String access_sn);
}
