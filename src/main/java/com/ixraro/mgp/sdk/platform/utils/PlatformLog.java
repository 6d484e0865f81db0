/*
 * Writes to Android Log under one fixed tag; d and e check a process-wide static flag set through
 * setDebugLog, while dd and ee always log regardless of it.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.util.Log;

/**
 * 平台日志：d/e 只在调试日志打开时输出，dd/ee 总是输出
 */
public final class PlatformLog {
    private static final String TAG = "CYPlatform";
    /**
     * Starts true, so gated output prints until setDebugLog(false) is called; every caller shares
     * this one flag.
     */
    private static boolean debugLog = true;

    private PlatformLog() {
    }

    public static void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public static void d(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debugLog) {
            Log.e(TAG, msg);
        }
    }

    public static void e(Throwable e) {
        if (debugLog) {
            Log.e(TAG, "", e);
        }
    }

    public static void dd(String msg) {
        Log.d(TAG, msg);
    }

    public static void ee(String msg) {
        Log.e(TAG, msg);
    }

    public static void ee(Throwable e) {
        Log.e(TAG, "", e);
    }
}
