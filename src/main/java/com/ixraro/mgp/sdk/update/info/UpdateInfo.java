/*
 * Immutable holder for one update offer: download address, level, new version, title, description
 * and package size, each set once in the constructor and read back through getters.
 */
package com.ixraro.mgp.sdk.update.info;

/**
 * 调用方给出的更新信息。update_level：0 不更新，1 可选更新，2 强制更新；package_size 以KB为单位
 */
public class UpdateInfo {
    private final String download_url;
    private final int update_level;
    private final String app_new_version;
    private final String update_title;
    private final String update_description;
    private final int package_size;

    /**
     * Values are stored as given with no range check, so an update_level outside 0 to 2 or a
     * negative size is kept unchanged.
     */
    public UpdateInfo(String download_url, int update_level, String app_new_version, String update_title,
                      String update_description, int package_size) {
        this.download_url = download_url;
        this.update_level = update_level;
        this.app_new_version = app_new_version;
        this.update_title = update_title;
        this.update_description = update_description;
        this.package_size = package_size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public int getPackage_size() {
        return package_size;
    }
}
