/*
 * SQLite store of download progress in cymg_download.db. One table has a row per URL for the
 * package, and the other has a row per (url, thread_id) for byte ranges. Every public method is
 * synchronized on the single instance, so access through it runs one call at a time. Save methods
 * insert or replace whole rows. Update methods change only progress columns and do nothing when no
 * row matches. CYMGDownloader.doInit reads the package record to restore progress.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录：每个下载地址一条安装包记录，以及它每个线程的字节范围与进度
 */
public class DBDao {
    private static final String APPS = "download_app";
    private static final String THREADS = "download_thread";
    private static DBDao instance;
    private final Context context;
    /**
     * Creates both tables when the database is first opened; the schema is at version 1.
     */
    private final SQLiteOpenHelper helper;

    private DBDao(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "cymg_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // url is the primary key, so there is one package record per download URL.
                db.execSQL("CREATE TABLE " + APPS + " (url TEXT PRIMARY KEY, package_id TEXT, app_size INTEGER,"
                        + " complete_size INTEGER, status INTEGER, version TEXT, update_level INTEGER, title TEXT,"
                        + " description TEXT)");
                // The composite key lets saveDownloadThreadInfos replace a thread's row instead of
                // adding a duplicate.
                db.execSQL("CREATE TABLE " + THREADS + " (url TEXT, thread_id INTEGER, start_pos INTEGER,"
                        + " end_pos INTEGER, complete_size INTEGER, PRIMARY KEY (url, thread_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keyed on the application context: components of the same app share one instance, while a
        // different application context replaces it.
        if (instance == null || instance.context != app) {
            instance = new DBDao(app);
        }
        return instance;
    }

    private static boolean exists(SQLiteDatabase db, String table, String url) {
        Cursor cursor = db.query(table, new String[]{"url"}, "url = ?", new String[]{url}, null, null, null);
        try {
            // True when at least one row has this url; the cursor is closed even if reading it
            // throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public synchronized boolean isDownloadAppInfoExist(String url) {
        return exists(helper.getReadableDatabase(), APPS, url);
    }

    public synchronized boolean isDownloadThreadInfoExist(String url) {
        return exists(helper.getReadableDatabase(), THREADS, url);
    }

    /**
     * Builds only the progress columns, shared by updateDownloadAppInfo and saveDownloadAppInfos.
     */
    private static ContentValues progress(DownloadAppInfo info) {
        ContentValues values = new ContentValues();
        values.put("package_id", info.getPackage_id());
        values.put("app_size", info.getApp_size());
        values.put("complete_size", info.getCompeleteSize());
        values.put("status", info.getDownloadStatus());
        return values;
    }

    public synchronized void saveDownloadAppInfos(DownloadAppInfo info) {
        ContentValues values = progress(info);
        values.put("url", info.getDownload_url());
        values.put("version", info.getApp_new_version());
        values.put("update_level", info.getUpdate_level());
        values.put("title", info.getUpdate_title());
        values.put("description", info.getUpdate_description());
        // CONFLICT_REPLACE deletes any row with the same url and inserts this one, so every column
        // is rewritten from info.
        helper.getWritableDatabase().insertWithOnConflict(APPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateDownloadAppInfo(DownloadAppInfo info) {
        // Writes only the package id, size, completed bytes and status. The update metadata stays
        // as saved, and a URL without a row is left unchanged.
        helper.getWritableDatabase().update(APPS, progress(info), "url = ?", new String[]{info.getDownload_url()});
    }

    /** 该地址的安装包记录，没有时为null */
    public synchronized DownloadAppInfo getDownloadAppInfoByUrl(String url) {
        Cursor cursor = helper.getReadableDatabase().query(APPS, new String[]{"package_id", "app_size", "complete_size",
                "status", "version", "update_level", "title", "description"}, "url = ?", new String[]{url}, null, null, null);
        try {
            // No row yields null, which doInit treats as a first-time download.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadAppInfo info = new DownloadAppInfo();
            info.setDownload_url(url);
            // Column indexes follow the projection order above, so changing one list means
            // changing the other.
            info.setPackage_id(cursor.getString(0));
            info.setApp_size(cursor.getInt(1));
            info.setCompeleteSize(cursor.getInt(2));
            info.setDownloadStatus(cursor.getInt(3));
            info.setApp_new_version(cursor.getString(4));
            info.setUpdate_level(cursor.getInt(5));
            info.setUpdate_title(cursor.getString(6));
            info.setUpdate_description(cursor.getString(7));
            return info;
        } finally {
            cursor.close();
        }
    }

    public synchronized void delDownloadAppInfoByUrl(String url) {
        helper.getWritableDatabase().delete(APPS, "url = ?", new String[]{url});
    }

    public synchronized void saveDownloadThreadInfos(List<DownloadThreadInfo> infos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each row is written in its own statement, without a wrapping transaction.
        for (DownloadThreadInfo info : infos) {
            ContentValues values = new ContentValues();
            values.put("url", info.getUrl());
            values.put("thread_id", info.getThreadId());
            values.put("start_pos", info.getStartPos());
            values.put("end_pos", info.getEndPos());
            values.put("complete_size", info.getCompeleteSize());
            db.insertWithOnConflict(THREADS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized List<DownloadThreadInfo> getDownloadThreadInfos(String url) {
        List<DownloadThreadInfo> infos = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(THREADS, new String[]{"thread_id", "start_pos", "end_pos",
                "complete_size"}, "url = ?", new String[]{url}, null, null, "thread_id");
        try {
            while (cursor.moveToNext()) {
                infos.add(new DownloadThreadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), url));
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    public synchronized void updateDownloadThreadInfo(int threadId, int compeleteSize, String url) {
        ContentValues values = new ContentValues();
        values.put("complete_size", compeleteSize);
        // thread_id is bound as text, and SQLite's integer column affinity converts it for the
        // comparison.
        helper.getWritableDatabase().update(THREADS, values, "url = ? AND thread_id = ?",
                new String[]{url, String.valueOf(threadId)});
    }

    /**
     * Leaves the package row of the URL alone.
     */
    public synchronized void delDownloadThreadInfoByUrl(String url) {
        helper.getWritableDatabase().delete(THREADS, "url = ?", new String[]{url});
    }
}
