/*
 * Tracks the device battery charge as a whole percentage. init registers this receiver for
 * battery-change broadcasts once, reset unregisters it, and each broadcast received in between
 * overwrites the cached level that getBatteryLevel returns. The value stays 0 until the first
 * broadcast arrives.
 */
package com.ixraro.djdsz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor extends BroadcastReceiver {
    protected boolean m_inited = false;
    protected int m_batteryLevel = 0;

    public BatteryMonitor() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            // Scales the raw level to 0..100, e.g. level 45 with scale 50 gives 4500 / 50 = 90;
            // integer division drops any fraction.
            this.m_batteryLevel = (level * 100) / scale;
        } else {
            this.m_batteryLevel = 0;
        }
    }

    public void init(Activity activity) {
        // The m_inited flag keeps a second init from registering this receiver twice, and it makes
        // reset a no-op unless init has succeeded.
        if (activity != null && !this.m_inited) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            activity.registerReceiver(this, intentFilter);
            this.m_inited = true;
        }
    }

    public void reset(Activity activity) {
        if (activity != null && this.m_inited) {
            activity.unregisterReceiver(this);
            this.m_inited = false;
        }
    }

    public int getBatteryLevel() {
        return this.m_batteryLevel;
    }
}
