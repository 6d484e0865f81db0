/*
 * Immutable snapshot of one thread's byte range and progress for a URL. DBDao keys it by (url,
 * threadId), and progress changes go through DBDao.updateDownloadThreadInfo rather than this
 * object.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 一个下载线程负责的字节范围 [startPos, endPos] 与已下载的字节数
 */
public class DownloadThreadInfo {
    private final int threadId;
    private final int startPos;
    private final int endPos;
    private final int compeleteSize;
    private final String url;

    /**
     * No checks are made: startPos, endPos and compeleteSize are stored as given.
     */
    public DownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
