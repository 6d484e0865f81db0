package com.tencent.cos.utils;

/**
 * Replacement of the COS v4 client's file helper.
 */
public class FileUtils {
    /** The last segment of a path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
