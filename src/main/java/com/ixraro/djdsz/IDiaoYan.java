/*
 * Static pass-throughs that forward a project ID, key-value parameters and an H5 page launch
 * request to the CYMGZDCSDK singleton, without any checks.
 */
package com.ixraro.djdsz;

import android.content.Context;

import com.ixraro.mgp.sdk.zdc.CYMGZDCSDK;

public class IDiaoYan {
    public static void initADYSDKWithProjectID(String projecyID) {
        CYMGZDCSDK.getInstance().instanceADYSDKWithProjectID(projecyID);
    }

    public static void setADYParamWithKey(String key, String param) {
        CYMGZDCSDK.getInstance().setADYParamWithKey(key, param);
    }

    public static void launchCYMGADYH5Page(Context context) {
        CYMGZDCSDK.getInstance().launchCYMGADYH5Page(context);
    }
}
