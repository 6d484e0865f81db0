/*
 * Static helpers over Android services: finds a process name by pid, checks the app's target SDK,
 * and keeps one random device id per appKey in the "cy_platform" preferences.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * 系统信息
 */
public final class SystemUtils {
    private static final String PREFS = "cy_platform";

    private SystemUtils() {
    }

    /**
     * 进程id对应的进程名，找不到时返回null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; in that case, or when no entry has this pid, the
        // method returns null.
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * targetSdk是否为6.0及以上（运行时权限）
     */
    public static boolean targetSdkIsOverMarshmallow(Context context) {
        // Build.VERSION_CODES.M is API level 23.
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * 本机设备id：每个appKey生成一次并保存在本地；create为false且尚未生成时返回""
     */
    public static String getLocalDeviceId(Context context, String appKey, boolean create) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each appKey has its own entry; for example, appKey "abc" uses the key "device_id_abc".
        String key = "device_id_" + appKey;
        String deviceId = prefs.getString(key, "");
        if (deviceId.isEmpty() && create) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory value updates at once, so later
            // calls reuse this UUID instead of generating another.
            prefs.edit().putString(key, deviceId).apply();
        }
        return deviceId;
    }
}
