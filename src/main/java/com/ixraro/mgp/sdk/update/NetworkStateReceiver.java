/*
 * Wraps a BroadcastReceiver tied to one Activity. registerReceiver subscribes it to connectivity
 * broadcasts, and each broadcast maps to one of the two listener calls or to none. The caller must
 * pair register and unregister.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * 监听网络变化：网络断开，或由WiFi切换到其它网络时通知
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final NetworkStateChangeListener listener;
    /**
     * Changed only through setUnRegist; registering or unregistering does not touch it, so callers
     * keep it in step themselves.
     */
    private boolean isUnRegist;

    public NetworkStateReceiver(Activity activity, NetworkStateChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void registerReceiver() {
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver() {
        // Android throws IllegalArgumentException if the receiver is not registered at this point.
        activity.unregisterReceiver(this);
    }

    public boolean isUnRegist() {
        return isUnRegist;
    }

    public void setUnRegist(boolean unRegist) {
        isUnRegist = unRegist;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            listener.onNetworkDisconnected();
        } else if (!NetWorkUtils.isWifiConnected(context)) {
            listener.onWifiDisconnected();
        }
    }
}
