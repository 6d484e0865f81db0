/*
 * Builds a gateway request signature as the lowercase hex MD5 of key, payload and secret.
 */
package com.ixraro.mgp.sdk.security.utils;

import java.security.MessageDigest;

/**
 * 网关请求签名
 */
public final class SignUtils {
    private SignUtils() {
    }

    /**
     * MD5(appKey + signStr + appSecret)，小写十六进制
     */
    public static String createGatewaySign(String appKey, String appSecret, String signStr) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((appKey + signStr + appSecret).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff"; the 16
            // digest bytes give 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
