/*
 * Event set for download workers. Unlike DownloadListener, it reports progress as a raw completed
 * byte count rather than a ProgressInfo. It also adds onDownloadStart and the
 * isAllThreadsCompeleted query.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

/**
 * 下载线程向下载服务报告的事件
 */
public interface DownloadInnerListener {
    void onDownloadStart(DownloadAppInfo appInfo);

    void onDownloadWaiting(DownloadAppInfo appInfo);

    void onDownloading(DownloadAppInfo appInfo, int compeleteSize);

    void onDownloadPaused(DownloadAppInfo appInfo);

    boolean onDownloadResume(DownloadAppInfo appInfo);

    void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo);

    void onDownloadSuccess(DownloadAppInfo appInfo);

    boolean isAllThreadsCompeleted();
}
