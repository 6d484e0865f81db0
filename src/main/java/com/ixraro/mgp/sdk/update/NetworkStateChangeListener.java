/*
 * Callbacks fired by NetworkStateReceiver when connectivity drops or is not WiFi.
 */
package com.ixraro.mgp.sdk.update;

/**
 * 下载中网络变化
 */
public interface NetworkStateChangeListener {
    void onNetworkDisconnected();

    void onWifiDisconnected();
}
