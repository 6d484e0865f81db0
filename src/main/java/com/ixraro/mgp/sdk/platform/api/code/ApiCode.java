/*
 * Lists the APIs the game may ask about through apiAvailable.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 可查询是否可用的API
 */
public enum ApiCode {
    USER_CENTER(1),
    EXIT(2),
    LOGOUT(3),
    SERVICE_CENTER(4),
    SWITCH_USER(5);

    /**
     * Numbers 1 to 5 used by the int overload of apiAvailable.
     */
    private final int code;

    ApiCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
