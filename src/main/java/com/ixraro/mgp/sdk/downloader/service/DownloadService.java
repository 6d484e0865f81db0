/*
 * Runs one app download by splitting the file into byte ranges and starting one DownloadThread per
 * range. All the threads write into a single temporary file named with UNFINISHED_SUFFIX. Range
 * layout and progress are kept in DBDao, so a later executeDownload or executeResume continues
 * from the stored offsets while the temporary file is still on disk. The service is also the
 * threads' DownloadInnerListener: each callback writes a status number into the shared
 * DownloadAppInfo and forwards it to the external DownloadListener. Progress, pause, success and
 * failure callbacks arrive on the download threads.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;
import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.android.FileProvider;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService implements DownloadInnerListener {
    private static final String TAG = "DownloadService";
    Logger mLogger = new Logger(DownloadService.class.getSimpleName());
    private String download_url;
    /**
     * Must be set before executeDownload, because ranges are computed from it only when a fresh
     * download is laid out. A resumed download keeps the ranges stored in the database.
     */
    private int threadCount = 1;
    private List<DownloadThreadInfo> infos;
    private int mCompeleteSize = 0;
    private int fileSize;
    private DBDao mDao;
    private List<DownloadThread> mThreadList;
    private boolean isTimerScheduled = false;
    private ProgressInfo mProgressInfo;
    private Context mContext;
    private DownloadAppInfo mAppInfo;
    private File mFile;
    private String mFilePath;
    private StorageUtil mStorageUtil;


    private DownloadListener mDownloadListener;

    public DownloadService(DownloadAppInfo appDownloadInfo, Context context, DownloadListener downloadListener) {
        this.mAppInfo = appDownloadInfo;
        this.download_url = mAppInfo.getDownload_url();
        this.mContext = context;
        this.mDownloadListener = downloadListener;
        mDao = DBDao.getInstance(mContext);
        this.fileSize = appDownloadInfo.getApp_size();
        mProgressInfo = new ProgressInfo();
        mThreadList = new ArrayList<DownloadThread>();
        // Both this cast and the one in executeInstall require the context to be an Activity;
        // otherwise they throw ClassCastException.
        mStorageUtil = new StorageUtil((Activity) mContext, mAppInfo, mDownloadListener);
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getDownloadState() {
        return mAppInfo.getDownloadStatus();
    }

    /**
     * Chooses the starting point for the download. A finished file is deleted. A temporary file
     * with thread rows in the database is resumed from those rows, while a temporary file without
     * rows is deleted and a fresh layout is saved. With no temporary file, a fresh layout replaces
     * any old records for the URL.
     */
    private void checkIsDownloaded() {
        String filePath = mStorageUtil.getFilePath(mContext, mAppInfo);
        File downloadedPath = new File(filePath);
        //文件已经下载了，先删除已有文件再重新下载
        if (downloadedPath.exists()) {
            mLogger.debugLog("\u6587\u4ef6\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210\uff0c\u91cd\u65b0\u4e0b\u8f7d\uff0c\u5148\u5220\u9664\u5df2\u6709\u6587\u4ef6\uff01");
            downloadedPath.delete();
        }
        File unfinishedPath = new File(filePath + DownloadConstants.UNFINISHED_SUFFIX);
        //文件下载未完成的
        if (unfinishedPath.exists()) {
            boolean isInDB = isDownloadInfoExitsInDB(download_url);
            if (isInDB) {
                mLogger.debugLog("\u4e0b\u8f7d\u672a\u5b8c\u6210\u7684\u6587\u4ef6\uff0c\u4ece\u6570\u636e\u5e93\u4e2d\u8bfb\u53d6\u5df2\u4e0b\u8f7d\u7684\u957f\uff01");
                // The stored ranges and completed size take precedence over the current
                // threadCount and over any progress held in memory.
                infos = mDao.getDownloadThreadInfos(download_url);
                mCompeleteSize = mDao.getDownloadAppInfoByUrl(download_url).getCompeleteSize();
                mAppInfo.setCompeleteSize(mCompeleteSize);
            } else {
                unfinishedPath.delete();
                mLogger.debugLog("\u8be5\u5e94\u7528\u4e0b\u8f7d\u8fc7\uff0c\u4e0b\u8f7d\u8fdb\u7a0b\u4e0d\u5b58\u5728\uff0c\u5220\u9664temp\u6587\u4ef6,\u91cd\u65b0\u5f00\u59cb\u4e0b\u8f7d");
                getDownloadThreadInfo();
                mDao.saveDownloadThreadInfos(infos);
                String package_id = DownloadUtil.getPackageName(download_url);
                mAppInfo.setPackage_id(package_id);
                mDao.saveDownloadAppInfos(mAppInfo);
            }
        } else {
            mLogger.debugLog("\u8be5\u5e94\u7528\u672a\u4e0b\u8f7d\u8fc7\uff0c\u521b\u5efa\u6570\u636e\u5e93\uff0c\u4fdd\u5b58\u4e0b\u8f7d\u8bb0\u5f55");
            getDownloadThreadInfo();
            //应用下载记录已存在，先删除旧的线程记录和应用记录
            if (mDao.isDownloadAppInfoExist(download_url)) {
                mLogger.debugLog("\u8be5\u5e94\u7528\u4e0b\u8f7d\u8fc7\uff0c\u672c\u5730\u5220\u9664\u540e,\u66f4\u65b0\u6570\u636e\u5e93,\u91cd\u65b0\u5f00\u59cb\u4e0b\u8f7d");
                // Flags any running threads to stop before their database rows are deleted. As a
                // side effect, the waiting callback fires and the status becomes 1.
                executePause();
                mDao.delDownloadThreadInfoByUrl(download_url);
                mDao.delDownloadAppInfoByUrl(download_url);
            }
            mLogger.debugLog("\u8be5\u5e94\u7528\u672a\u4e0b\u8f7d\u8fc7\uff0c\u7b2c\u4e00\u6b21\u4e0b\u8f7d,\u521b\u5efa\u6570\u636e\u5e93\uff0c\u4fdd\u5b58\u4e0b\u8f7d\u8bb0\u5f55");
            mDao.saveDownloadThreadInfos(infos);
            String package_id = DownloadUtil.getPackageName(download_url);
            mAppInfo.setPackage_id(package_id);
            mDao.saveDownloadAppInfos(mAppInfo);
        }
    }

    /**
     * Splits fileSize into threadCount ranges with inclusive ends; threadCount must be at least 1
     * or the division throws. For example, fileSize 10 and threadCount 3 give range 3 and the
     * ranges 0-2, 3-5 and 6-9.
     */
    private void getDownloadThreadInfo() {
        //获取每个线程下载文件的长度，最后一个线程下载到文件末尾
        int range = fileSize / threadCount;
        infos = new ArrayList<DownloadThreadInfo>();
        for (int i = 0; i < threadCount - 1; i++) {
            DownloadThreadInfo appDownloadThreadInfo = new DownloadThreadInfo(i, i * range, (i + 1) * range - 1, 0, download_url);
            infos.add(appDownloadThreadInfo);
        }
        // The last range ends at fileSize - 1 so that the remainder of the integer division (one
        // byte in the example) is not dropped.
        DownloadThreadInfo appDownloadThreadInfo = new DownloadThreadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0, download_url);
        infos.add(appDownloadThreadInfo);
    }

    private boolean isDownloadInfoExitsInDB(String download_url) {
        return mDao.isDownloadThreadInfoExist(download_url);
    }

    public boolean isdownloading() {
        return mAppInfo.getDownloadStatus() == 2;
    }

    /**
     * The order matters: first the storage check, then checkIsDownloaded to fill infos, then the
     * running-status guard. The status is set to 2 before the threads start, so a second call
     * returns early.
     */
    public void executeDownload() {
        if (!mStorageUtil.isEnvironmentAllow()) {
            return;
        }
        checkIsDownloaded();
        if (infos == null) {
            return;
        }
        //正在下载的任务
        if (mAppInfo.getDownloadStatus() == 2) {
            return;
        }
        mAppInfo.setDownloadStatus(2);
        // Every thread writes into this suffixed path. The last thread to finish renames it to the
        // path returned by getFilePath.
        mFilePath = mStorageUtil.getFilePath(mContext, mAppInfo) + DownloadConstants.UNFINISHED_SUFFIX;
        mFile = new File(mFilePath);
        if (mThreadList != null && !mThreadList.isEmpty()) {
            mThreadList.clear();
        }
        for (DownloadThreadInfo appDownloadThreadInfo : infos) {
            DownloadThread thread = new DownloadThread(mContext, appDownloadThreadInfo, mAppInfo, mFile, mDao, this);
            thread.start();
            mThreadList.add(thread);
        }
    }


    /**
     * Only flags each thread with state 3. Each thread notices the flag before its next read,
     * saves its progress and calls onDownloadPaused itself. The immediate callback reports waiting
     * (status 1) rather than paused.
     */
    public void executePause() {
        for (DownloadThread downloadThread : mThreadList) {
            downloadThread.setDownloadState(3);
        }
        onDownloadWaiting(mAppInfo);
    }

    /**
     * Status 4 passes the running-status guard in executeDownload, which rereads ranges and
     * progress from the database and starts new threads. onDownloadWaiting then sets status 1
     * until the first progress callback sets 2.
     */
    public void executeResume() {
        //正在下载的任务
        if (isdownloading()) {
            return;
        }
        mAppInfo.setDownloadStatus(4);
        executeDownload();
        onDownloadWaiting(mAppInfo);
    }

    /**
     * Asks for the install-packages permission and, once it is granted, opens the finished
     * (unsuffixed) file as an APK through an ACTION_VIEW intent. A denied request does nothing.
     */
    public void executeInstall() {
        CYPermissions.with((Activity) mContext).permission("android.permission.REQUEST_INSTALL_PACKAGES")
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult(List<String> permissions, boolean isSuccess) {
                        if (isSuccess) {
                            String filePath = mStorageUtil.getFilePath(mContext, mAppInfo);
                            File file = new File(filePath);
                            //安装应用
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//SDK 24 及以上需通过 FileProvider 获取 Uri
                                // From API 24 a file Uri cannot be handed to another app, so a
                                // content Uri is built instead. Its authority is the host package
                                // name plus a fixed suffix.
                                Uri uriForFile = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName()
                                        + ".cyou.update.fileprovider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionFail(List<String> permissions, boolean isSuccess) {

                    }
                });

    }


    /**
     * Puts the status back to 0 and nothing else; the threads, the temporary file and the database
     * rows are left alone.
     */
    public void reset() {
        mAppInfo.setDownloadStatus(0);
    }

    /**
     * Each thread calls this while holding this service's lock, right after marking itself
     * complete, so only one thread at a time evaluates it. An empty thread list counts as
     * complete.
     */
    @Override
    public boolean isAllThreadsCompeleted() {
        for (DownloadThread downloadThread : mThreadList) {
            if (!downloadThread.isIsComepleted()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDownloadStart(DownloadAppInfo appInfo) {
    }

    /**
     * Also called by executePause and executeResume on the caller's thread, unlike the other
     * callbacks.
     */
    @Override
    public void onDownloadWaiting(DownloadAppInfo appInfo) {
        appInfo.setDownloadStatus(1);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadWaiting(appInfo);
        }
    }

    @Override
    public void onDownloading(DownloadAppInfo appInfo, int compeleteSize) {
        appInfo.setDownloadStatus(2);
        appInfo.setCompeleteSize(compeleteSize);
        if (mDownloadListener != null) {
            mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(appInfo));
            mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(appInfo));
            mDownloadListener.onDownloading(appInfo, mProgressInfo);
        }
    }

    /**
     * Runs inside the finishing thread's lock, after the temporary file has been renamed. The
     * success status 5 is then persisted and the in-memory total is cleared for a later download.
     */
    @Override
    public void onDownloadSuccess(DownloadAppInfo appInfo) {
        mLogger.debugLog("onDownloadSuccess:" + appInfo.toString());
        appInfo.setDownloadStatus(5);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadSuccess(appInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
        mCompeleteSize = 0;
    }

    /**
     * Every thread that stops calls this, so with several threads the listener may be told paused
     * once per thread.
     */
    @Override
    public void onDownloadPaused(DownloadAppInfo appInfo) {
        mLogger.debugLog("onDownloadPaused:" + appInfo.toString());
        appInfo.setDownloadStatus(3);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadPaused(appInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo appInfo) {
        mLogger.debugLog("onDownloadResume:" + appInfo.toString());
        appInfo.setDownloadStatus(4);
        mDao.updateDownloadAppInfo(mAppInfo);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadResume(appInfo);
        }
        return false;
    }

    /**
     * Reached when retries run out before any server response, or when the final rename fails.
     * Status 8 is persisted.
     */
    @Override
    public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
        mLogger.debugLog("onDownloadFailed#errorInfo:" + errorInfo);
        appInfo.setDownloadStatus(8);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadFailed(appInfo, errorInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }
}
