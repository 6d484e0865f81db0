/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, and can reduce that hex text to the
 * sum of its character codes.
 */
package com.ixraro.mgp.sdk.zdc.utils;

import java.security.MessageDigest;

/**
 * @ClassName: VSignUtils
 * @Description: V签名算法工具类
 *
 */

public class VSignUtils {

    /***
     * MD5加密(32位)
     * @param txt 要进行MD5加密的字符串
     * @return 加密后的32位MD5字符串
     */
    public static String stringToMD5(String txt) throws Exception {
        MessageDigest msgDigest = MessageDigest.getInstance("MD5");
        byte[] digest = msgDigest.digest(txt.getBytes("UTF-8"));
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte aDigest : digest) {
            // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints as "ff"
            // rather than a sign-extended value.
            int i = aDigest & 0xFF;
            // Pads values below 16, so 0x0a becomes "0a" and the result is always 32 characters.
            if (i < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(i));
        }
        return hexString.toString();
    }

    /**
     * Sums the char codes of the 32 hex characters; with '0' = 48 and 'f' = 102 the total lies
     * between 32 × 48 = 1536 and 32 × 102 = 3264.
     */
    public static int StringToMD5_ASCII(String txt) throws Exception {
        int md5_ASCII = 0;
        char[] mdstr = stringToMD5(txt).toCharArray();
        for (char anMdStr : mdstr) {
            md5_ASCII += anMdStr;
        }
        return md5_ASCII;
    }
}
