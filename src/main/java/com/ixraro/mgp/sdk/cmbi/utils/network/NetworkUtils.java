/*
 * Reads the Wi-Fi MAC address through WifiManager.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络信息
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * WLAN的MAC地址，取不到时为null
     */
    public static String getMacAddress(Context context) {
        // Uses the application context of the given Context. A missing WifiManager or missing
        // connection info makes the method return null rather than throw.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
