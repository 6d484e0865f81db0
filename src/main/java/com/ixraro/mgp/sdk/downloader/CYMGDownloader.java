/*
 * Drives package downloads for one Activity. doInit works off the main thread: it restores a
 * download's size, progress and status from DBDao, or asks the server for the size with a HEAD
 * request, then reports on the main thread. Each action goes to a DownloadService kept per
 * download URL and created on first use. Each service's events are forwarded to CallbackManager,
 * which serves listeners added with registListener for that URL.
 */
package com.ixraro.mgp.sdk.downloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载器：每个下载地址一个DownloadService，其事件经CallbackManager交给为该地址注册的监听
 */
public class CYMGDownloader {
    private static CYMGDownloader instance;
    private final Activity activity;
    /**
     * Keyed by download URL, and touched only inside the synchronized service method.
     */
    private final Map<String, DownloadService> services = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CYMGDownloader(Activity activity) {
        this.activity = activity;
    }

    public static synchronized CYMGDownloader getInstance(Activity activity) {
        // A different Activity gets a new instance with an empty service map, so services made for
        // the previous Activity are no longer reachable from here.
        if (instance == null || instance.activity != activity) {
            instance = new CYMGDownloader(activity);
        }
        return instance;
    }

    /**
     * 从下载记录恢复状态与进度；没有记录时向服务器取得安装包大小
     */
    public void doInit(final DownloadAppInfo appInfo, final DownloadInitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new background thread because it reads the database and may open a
                // network connection.
                DownloadAppInfo stored = DBDao.getInstance(activity).getDownloadAppInfoByUrl(appInfo.getDownload_url());
                // The package id is always derived from the URL, even when a stored record has
                // one.
                appInfo.setPackage_id(DownloadUtil.getPackageName(appInfo.getDownload_url()));
                String error = null;
                if (stored != null) {
                    appInfo.setApp_size(stored.getApp_size());
                    appInfo.setCompeleteSize(stored.getCompeleteSize());
                    // A stored status 2 (downloading) comes back as 3 (paused); other statuses
                    // pass through unchanged.
                    appInfo.setDownloadStatus(stored.getDownloadStatus() == 2 ? 3 : stored.getDownloadStatus());
                } else {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(appInfo.getDownload_url()).openConnection();
                        connection.setConnectTimeout(8000);
                        connection.setRequestMethod("HEAD");
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            // A non-200 answer counts as an error even though the size below is
                            // still recorded.
                            error = "HTTP " + connection.getResponseCode();
                        }
                        // getContentLength returns -1 when the length is unknown, which makes the
                        // progress below 0.
                        appInfo.setApp_size(connection.getContentLength());
                        connection.disconnect();
                    } catch (Exception e) {
                        // String.valueOf turns a null message into the text "null", so
                        // errorMessage is set and the failure path is still taken.
                        error = String.valueOf(e.getMessage());
                    }
                    // Without a record, progress starts at zero bytes with status 0, even when the
                    // request failed.
                    appInfo.setCompeleteSize(0);
                    appInfo.setDownloadStatus(0);
                }
                final ProgressInfo progressInfo = new ProgressInfo();
                progressInfo.setPercent(DownloadUtil.getDownloadPercent(appInfo));
                progressInfo.setProgress(DownloadUtil.getDownloadProgress(appInfo));
                final String errorMessage = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMessage == null) {
                            listener.onInitSuccess(appInfo, progressInfo);
                        } else {
                            listener.onInitFail(appInfo, errorMessage);
                        }
                    }
                });
            }
        }).start();
    }

    public void registListener(DownloadAppInfo appInfo, DownloadListener listener) {
        CallbackManager.getInstance().addListener(appInfo.getDownload_url(), listener);
    }

    /**
     * Synchronized so that concurrent calls for one URL share one DownloadService. The service is
     * built with the first call's appInfo; later appInfo objects serve only as the lookup key.
     */
    private synchronized DownloadService service(DownloadAppInfo appInfo) {
        DownloadService service = services.get(appInfo.getDownload_url());
        if (service == null) {
            service = new DownloadService(appInfo, activity, new DownloadListener() {
                private final CallbackManager callbacks = CallbackManager.getInstance();

                @Override
                public void onDownloadWaiting(DownloadAppInfo info) {
                    callbacks.onDownloadWaiting(info);
                }

                @Override
                public void onDownloading(DownloadAppInfo info, ProgressInfo progressInfo) {
                    callbacks.onDownloading(info, progressInfo);
                }

                @Override
                public void onDownloadPaused(DownloadAppInfo info) {
                    callbacks.onDownloadPause(info);
                }

                // Always answers false after forwarding the resume event.
                @Override
                public boolean onDownloadResume(DownloadAppInfo info) {
                    callbacks.onDownloadResume(info);
                    return false;
                }

                @Override
                public void onDownloadFailed(DownloadAppInfo info, String errorMsg) {
                    callbacks.onDownloadFailed(info, errorMsg);
                }

                @Override
                public void onDownloadSuccess(DownloadAppInfo info) {
                    callbacks.onDownloadSuccess(info);
                }
            });
            services.put(appInfo.getDownload_url(), service);
        }
        return service;
    }

    public void doDownload(DownloadAppInfo appInfo) {
        service(appInfo).executeDownload();
    }

    public void doPause(DownloadAppInfo appInfo) {
        service(appInfo).executePause();
    }

    public void doResume(DownloadAppInfo appInfo) {
        service(appInfo).executeResume();
    }

    /** 安装要申请权限，交给主线程 */
    public void doInstall(final DownloadAppInfo appInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                service(appInfo).executeInstall();
            }
        });
    }
}
