/*
 * Encrypts login text by delegating to the CYSecurity singleton; its exceptions pass through.
 */
package com.ixraro.mgp.sdk.platform.utils;

import com.ixraro.mgp.sdk.security.CYSecurity;

/**
 * 登录信息加密，使用平台的安全模块
 */
public class DesUtil {
    public String encrypt(String content) throws Exception {
        return CYSecurity.getInstance().encrypt(content);
    }
}
