/*
 * Reads the feature switches of the "sdkConfig" object once, at construction.
 */
package com.ixraro.mgp.sdk.platform.config;

import org.json.JSONObject;

/**
 * CYPlatform.json中"sdkConfig"的开关
 */
public class SdkConfig {
    /**
     * All fields are final, so later changes to the JSON do not show here.
     */
    private final boolean parent;
    private final String versionName;
    private final boolean serviceCenter;
    private final boolean userCenter;
    private final boolean exitDialog;
    private final boolean logout;
    private final boolean switchUser;

    /**
     * optBoolean gives false and optString gives "" for missing keys, so any switch that is left
     * out is off.
     */
    public SdkConfig(JSONObject json) {
        parent = json.optBoolean("parent");
        versionName = json.optString("versionName");
        serviceCenter = json.optBoolean("serviceCenter");
        userCenter = json.optBoolean("userCenter");
        exitDialog = json.optBoolean("exitDialog");
        logout = json.optBoolean("logout");
        switchUser = json.optBoolean("switchUser");
    }

    /** 是否为母包 */
    public boolean isParent() {
        return parent;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isServiceCenter() {
        return serviceCenter;
    }

    public boolean isUserCenter() {
        return userCenter;
    }

    public boolean isExitDialog() {
        return exitDialog;
    }

    public boolean isLogout() {
        return logout;
    }

    public boolean isSwitchUser() {
        return switchUser;
    }
}
