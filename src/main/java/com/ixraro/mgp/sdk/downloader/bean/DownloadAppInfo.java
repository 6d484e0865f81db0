/*
 * Serializable record of one package download: update metadata and byte-level progress. DBDao
 * stores every field in one row keyed by download_url. DownloadUtil turns app_size and
 * compeleteSize into a progress value from 0 to 100.
 */
package com.ixraro.mgp.sdk.downloader.bean;

import java.io.Serializable;

/**
 * 一个要下载的安装包：更新信息与下载进度。
 * 状态：0 未开始，1 等待，2 下载中，3 暂停，4 继续，5 完成，8 失败
 */
public class DownloadAppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serves as the key for the DBDao record, the DownloadService map and the CallbackManager
     * listeners.
     */
    private String download_url;
    private int update_level;
    private String app_new_version;
    private String update_title;
    private String update_description;
    /**
     * Set by CYMGDownloader.doInit to the file name that DownloadUtil.getPackageName takes from
     * the URL.
     */
    private String package_id;
    /**
     * Byte counts are int, so they cover packages up to 2,147,483,647 bytes; doInit may store -1
     * when the server sends no length.
     */
    private int app_size;
    private int compeleteSize;
    /**
     * doInit turns a saved status 2 into 3 when it restores a record.
     */
    private int downloadStatus;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public void setUpdate_description(String update_description) {
        this.update_description = update_description;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    /** 安装包的字节数 */
    public int getApp_size() {
        return app_size;
    }

    public void setApp_size(int app_size) {
        this.app_size = app_size;
    }

    /** 已下载的字节数 */
    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public String toString() {
        return "DownloadAppInfo{url=" + download_url + ", package_id=" + package_id + ", app_size=" + app_size
                + ", compeleteSize=" + compeleteSize + ", downloadStatus=" + downloadStatus + "}";
    }
}
