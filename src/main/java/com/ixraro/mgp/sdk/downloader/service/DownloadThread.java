/*
 * Downloads one inclusive byte range of a URL with an HTTP Range request and writes it at the
 * matching offset of a file shared with the other range threads. Bytes written are counted in
 * compeleteSize and saved to DBDao after every buffer, so a retry or a later run continues from
 * startPos + compeleteSize. A run makes up to three attempts and stops early when its state is set
 * to 3. The thread that finishes last renames the temporary file and reports success to the
 * DownloadInnerListener.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：
 * 1.断点续传
 * 2.超过3次尝试不再尝试
 */
public class DownloadThread extends Thread {
    Logger mLogger = new Logger(DownloadThread.class.getSimpleName());
    private Context mContext;
    private File localfile;
    private String path;
    private int mThreadId;
    /**
     * Bytes of this range already on disk, seeded from the stored thread info. The next request
     * starts at startPos + compeleteSize.
     */
    private int compeleteSize = 0;
    private int startPos;
    private int endPos;
    private final static int BUFFER_SIZE = 1024 * 4;
    private DownloadInnerListener mInnerListener;
    private DBDao mDao;
    /**
     * Written from the service's thread through the synchronized setter and read here before each
     * buffer. A value of 3 means stop and save.
     */
    private int mDownloadState = 0; //下载状态，都初始是init的
    private DownloadAppInfo mAppInfo;
    private boolean mIsComepleted = false;
    /**
     * Becomes true once any response code arrives. When retries run out, it turns the final report
     * into a pause instead of a failure.
     */
    private boolean isThreadDownloaded = false;
    private final int MAX_RETRY_SUM = 3;
    private int reTrySum = 0;

    public boolean isIsComepleted() {
        return mIsComepleted;
    }

    public synchronized void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
    }

    public synchronized int getDownloadState() {
        return this.mDownloadState;
    }

    public DownloadThread(Context context, DownloadThreadInfo appDownloadThreadInfo, DownloadAppInfo appInfo, File localfile, DBDao dao, DownloadInnerListener innerListener) {
        this.path = appDownloadThreadInfo.getUrl();
        this.mContext = context;
        this.localfile = localfile;
        this.mInnerListener = innerListener;
        this.mThreadId = appDownloadThreadInfo.getThreadId();
        this.startPos = appDownloadThreadInfo.getStartPos();
        this.endPos = appDownloadThreadInfo.getEndPos();
        this.compeleteSize = appDownloadThreadInfo.getCompeleteSize();
        this.mDao = dao;
        this.mAppInfo = appInfo;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        RandomAccessFile threadfile = null;
        BufferedInputStream inputStream = null;
        // reTrySum is never reset, so the three attempts are shared by the whole run. Each retry
        // starts again from the bytes already counted.
        while (reTrySum < MAX_RETRY_SUM) {
            reTrySum++;
            try {
                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(8000);
                connection.setRequestMethod("GET");
                // Range ends are inclusive: with startPos 3000, compeleteSize 500 and endPos 5999,
                // the header is bytes=3500-5999.
                connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);
                int responseCode = connection.getResponseCode();
                isThreadDownloaded = true;
                System.out.println("responseCode:" + responseCode);
                //不是从头下载时，服务器必须只返回所请求的区间
                if ((startPos + compeleteSize) > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("range not served, response code " + responseCode);
                }
                inputStream = new BufferedInputStream(connection.getInputStream());
                // Mode rwd writes file content to the device on every write. Each thread seeks to
                // its own offset in the shared file.
                threadfile = new RandomAccessFile(localfile, "rwd");
                //设置下起始位置
                threadfile.seek(startPos + compeleteSize);
                int length = -1;
                byte[] buffer = new byte[BUFFER_SIZE];
                // Start is reported only for a fresh range, not on a resume or when a retry begins
                // after bytes were written.
                if (compeleteSize == 0 && mInnerListener != null && mInnerListener != null) {
                    mLogger.infoLog("\u7ebf\u7a0b: " + mThreadId + " #\u4e0b\u8f7d\u5f00\u59cb#");
                    mInnerListener.onDownloadStart(mAppInfo);
                }
                while ((startPos + compeleteSize) <= endPos) {
                    // Checked before every read, so a pause takes effect within one buffer.
                    // Returning still runs the finally block, which saves progress again and
                    // disconnects.
                    if (getDownloadState() == 3) {
                        inputStream.close();
                        threadfile.close();
                        mLogger.infoLog("\u7ebf\u7a0b: " + mThreadId + " #\u4e0b\u8f7d\u6682\u505c#");
                        if (mInnerListener != null) {
                            mInnerListener.onDownloadPaused(mAppInfo);
                            mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                        }
                        return;
                    }
                    length = inputStream.read(buffer, 0, buffer.length);
                    // End of stream; the check after the loop decides whether the range was
                    // actually finished.
                    if (length == -1) {
                        break;
                    }

                    threadfile.write(buffer, 0, length);
                    compeleteSize += length;
                    if (mInnerListener != null) {
                        mInnerListener.onDownloading(mAppInfo, compeleteSize);
                    }
                    mLogger.infoLog("\u7ebf\u7a0b: " + mThreadId + " #\u4e0b\u8f7d\u4e2d...#");
                    //每次写入后直接更新数据库中的进度
                    mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                }
                //连接在区间结束前断开，重新连接下载剩余部分
                if ((startPos + compeleteSize) <= endPos) {
                    // Thrown into the catch below so that the next attempt requests only the
                    // missing bytes.
                    throw new IOException("connection closed before the range ended");
                }

                if (mInnerListener != null) {
                    //如果都完成了，rename一下文件：最后完成的线程才会看到所有线程都已完成
                    synchronized (mInnerListener) {
                        mIsComepleted = true;
                        mLogger.debugLog("\u7ebf\u7a0b\uff1a" + mThreadId + "#\u4e0b\u8f7d\u6210\u529f\uff01#");
                        if (mInnerListener.isAllThreadsCompeleted()) {
                            boolean renameFile = renameFile();
                            if (renameFile)
                                mInnerListener.onDownloadSuccess(mAppInfo);
                            else
                                mInnerListener.onDownloadFailed(mAppInfo, "rename failed");
                        }
                    }
                }
                //下载完成，跳出循环
                reTrySum = MAX_RETRY_SUM;
            } catch (Exception e) {
                // Intermediate failures are only logged, and the next attempt starts at once with
                // no delay.
                if (reTrySum < MAX_RETRY_SUM) {
                    mLogger.errorLog("\u7ebf\u7a0b\uff1a" + mThreadId + " #\u4e0b\u8f7d\u5f02\u5e38\uff0c\u91cd\u65b0\u8fde\u63a5#\uff0c\u539f\u56e0\uff1a" + e.getMessage());
                } else {
                    if (mInnerListener != null) {
                        if (isThreadDownloaded) {//已经开始下载，但是网络又断了
                            mLogger.errorLog("\u7ebf\u7a0b\uff1a" + mThreadId + " #\u4e0b\u8f7d\u6682\u505c#\uff0c\u539f\u56e0\uff1a" + e.getMessage());
                            mInnerListener.onDownloadPaused(mAppInfo);
                        } else {//初始就没有响应
                            mLogger.errorLog("\u7ebf\u7a0b\uff1a" + mThreadId + " #\u4e0b\u8f7d\u5931\u8d25#\uff0c\u539f\u56e0\uff1a" + e.getMessage());
                            mInnerListener.onDownloadFailed(mAppInfo, e.getMessage());
                        }
                        mIsComepleted = false;
                    }
                    mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                    e.printStackTrace();
                }
            } finally {
                // Runs after every attempt, including the pause return and success, so progress is
                // saved and the connection is released each time.
                try {
                    mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                    if (inputStream != null)
                        inputStream.close();
                    if (threadfile != null)
                        threadfile.close();
                    if (connection != null)
                        connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将临时文件重命名为正式文件名
     */
    private boolean renameFile() {
        // A path ending in UNFINISHED_SUFFIX loses that suffix, so name plus suffix becomes name.
        // A path without the suffix counts as success with no rename.
        String absolutePath = localfile.getAbsolutePath();
        if (absolutePath.endsWith(DownloadConstants.UNFINISHED_SUFFIX)) {
            int last = absolutePath.length() - DownloadConstants.UNFINISHED_SUFFIX.length();
            String newName = absolutePath.substring(0, last);
            File newFile = new File(newName);
            // On failure the thread rows are kept, and the caller reports rename failed.
            if (!localfile.renameTo(newFile)) {
                return false;
            }
            mLogger.debugLog("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u628axx.temp\u6587\u4ef6\u91cd\u547d\u540d\u53bb\u6389\u540e\u7f00");
            // Only the thread rows are deleted. The app record stays and is updated to status 5 by
            // onDownloadSuccess right after.
            mDao.delDownloadThreadInfoByUrl(path);
            return true;
        }
        return true;
    }
}
