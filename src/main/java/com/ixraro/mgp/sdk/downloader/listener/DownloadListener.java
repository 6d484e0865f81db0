/*
 * Public download events. CYMGDownloader implements this once per DownloadService to forward each
 * event to CallbackManager, and that implementation always returns false from onDownloadResume.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载事件
 */
public interface DownloadListener {
    void onDownloadWaiting(DownloadAppInfo downloadAppInfo);

    void onDownloading(DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo);

    void onDownloadPaused(DownloadAppInfo downloadAppInfo);

    boolean onDownloadResume(DownloadAppInfo downloadAppInfo);

    void onDownloadFailed(DownloadAppInfo downloadAppInfo, String errorMsg);

    void onDownloadSuccess(DownloadAppInfo downloadAppInfo);
}
