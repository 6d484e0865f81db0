/*
 * Keeps one download listener per download URL in a process-wide singleton, and forwards download
 * events to the listener registered for the event's URL. Registration keeps the first listener
 * stored for a URL. Every lookup tolerates a cleared map, and an event for a URL with no listener
 * is dropped without error.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallbackManager {
    private static CallbackManager mCallbackManager;
    /**
     * Keyed by the exact download URL string. clearListener sets it to null and addListener
     * rebuilds it, so every reader checks for null first.
     */
    private static HashMap<String, DownloadListener> map;

    private CallbackManager() {
        map = new HashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. This matters because
     * the constructor also replaces the static map.
     */
    public static synchronized CallbackManager getInstance() {
        if (mCallbackManager == null) {
            mCallbackManager = new CallbackManager();
        }
        return mCallbackManager;
    }

    /**
     * Copies the values into a new list so callers can iterate without touching the map. After
     * clearListener it returns null rather than an empty list.
     */
    private List<DownloadListener> getAllListeners() {
        if (map != null) {
            List<DownloadListener> listeners = new ArrayList<>();
            Iterator<DownloadListener> iterator = map.values().iterator();
            while (iterator.hasNext()) {
                listeners.add(iterator.next());
            }
            return listeners;
        }
        return null;
    }

    /**
     * If a listener is already stored for this URL, the new one is ignored, so replacing a
     * listener takes a removeListener call first.
     */
    public void addListener(String download_url, DownloadListener listener) {
        if (getListener(download_url) != null) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(download_url, listener);
    }

    public void removeListener(String download_url) {
        if (map != null) {
            map.remove(download_url);
        }
    }

    public void clearListener() {
        if (map != null) {
            map.clear();
            map = null;
        }
    }

    /**
     * Returns null both when no listener is registered and after clearListener.
     */
    public DownloadListener getListener(String download_url) {
        if (map != null) {
            return map.get(download_url);
        } else {
            return null;
        }
    }

    /**
     * Each on* method looks up the listener by appInfo's download URL, so appInfo must be
     * non-null. With no listener registered, the call does nothing.
     */
    public void onDownloadWaiting(DownloadAppInfo appInfo) {
        DownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadWaiting(appInfo);
        }
    }

    public void onDownloadPause(DownloadAppInfo appInfo) {
        DownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadPaused(appInfo);
        }
    }

    public void onDownloadResume(DownloadAppInfo appInfo) {
        DownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadResume(appInfo);
        }
    }

    public void onDownloadSuccess(DownloadAppInfo appInfo) {
        DownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadSuccess(appInfo);
        }
    }

    public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
        DownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloadFailed(appInfo, errorInfo);
        }
    }

    public void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo) {
        DownloadListener listener = getListener(appInfo.getDownload_url());
        if (listener != null) {
            listener.onDownloading(appInfo, progressInfo);
        }
    }
}
