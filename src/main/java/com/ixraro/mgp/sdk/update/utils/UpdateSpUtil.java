/*
 * Reads and writes four update values in the private "cymg_update" preferences as get and set
 * pairs; each getter returns "" or false when its value was never written.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的更新状态：版本、下载地址、是否下载完成、是否取消了预下载
 */
public final class UpdateSpUtil {
    private UpdateSpUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // Every accessor opens the store by this same name, so they all share one file.
        return context.getSharedPreferences("cymg_update", Context.MODE_PRIVATE);
    }

    public static String getAppVersion(Context context) {
        return prefs(context).getString("app_version", "");
    }

    public static void setAppVersion(Context context, String version) {
        prefs(context).edit().putString("app_version", version).apply();
    }

    public static String getAppDownLoadUrl(Context context) {
        return prefs(context).getString("download_url", "");
    }

    public static void setAppDownLoadUrl(Context context, String url) {
        prefs(context).edit().putString("download_url", url).apply();
    }

    public static boolean isDownloadCompleted(Context context) {
        return prefs(context).getBoolean("download_completed", false);
    }

    public static void setIsDownloadCompleted(Context context, boolean completed) {
        // apply saves in the background, but a read right after the set already sees the new
        // value.
        prefs(context).edit().putBoolean("download_completed", completed).apply();
    }

    public static boolean isUpdateCanceled(Context context) {
        return prefs(context).getBoolean("update_canceled", false);
    }

    public static void setIsUpdateCanceled(Context context, boolean canceled) {
        prefs(context).edit().putBoolean("update_canceled", canceled).apply();
    }
}
