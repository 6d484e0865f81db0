/*
 * Receives doInit's result on the main thread. On failure, the message is either "HTTP" plus the
 * status code or the exception message.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载信息初始化的结果，在主线程回调
 */
public interface DownloadInitListener {
    void onInitSuccess(DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo);

    void onInitFail(DownloadAppInfo downloadAppInfo, String errorMessage);
}
