/*
 * Holds constants for download file naming and free-space limits; each limit is 10 MiB, or
 * 10,485,760 bytes, computed as a long.
 */
package com.ixraro.mgp.sdk.downloader.constants;

/**
 * 下载常量
 */
public final class DownloadConstants {
    /** 下载未完成的文件的后缀 */
    public static final String UNFINISHED_SUFFIX = ".temp";
    /** 安装包保存的目录名 */
    public static final String DEFAULT_STORAGE_FOLDER = "download";
    /** 下载时SD卡至少要留下的空间 */
    public static final long MIN_SDCARD_SIZE = 10L * 1024 * 1024;
    /** 下载时内部存储至少要留下的空间 */
    public static final long MIN_ROM_SIZE = 10L * 1024 * 1024;

    /**
     * Private so the class cannot be instantiated.
     */
    private DownloadConstants() {
    }
}
