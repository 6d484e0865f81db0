/*
 * Static helpers for download naming, progress math, size text and file checks.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.io.File;

/**
 * 下载工具
 */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    /** 下载地址的最后一段（去掉查询参数），作为保存的文件名 */
    public static String getPackageName(String url) {
        // Cuts at the first ? or #, then keeps what follows the last slash: a/b/game.apk?v=2 gives
        // game.apk, and a URL ending in a slash gives an empty name.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static int getDownloadProgress(DownloadAppInfo appInfo) {
        // 100L makes the product a long, so large byte counts do not overflow an int. A size of 0
        // or -1 gives 0, and 512 of 2048 bytes gives 25.
        return appInfo.getApp_size() <= 0 ? 0 : (int) (100L * appInfo.getCompeleteSize() / appInfo.getApp_size());
    }

    public static String getDownloadPercent(DownloadAppInfo appInfo) {
        return getDownloadProgress(appInfo) + "%";
    }

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    public static void mkdir(String path) {
        new File(path).mkdirs();
    }

    /** 以KB为单位的大小，格式化为可读文本，如 "1.5 MB" */
    public static String getFormatSize(Context context, int sizeKB) {
        // Multiplies in long arithmetic so that large KB counts do not overflow.
        return Formatter.formatFileSize(context, sizeKB * 1024L);
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }
}
