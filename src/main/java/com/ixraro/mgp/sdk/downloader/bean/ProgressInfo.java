/*
 * Mutable progress pair. DownloadUtil fills percent as the progress number plus a percent sign, so
 * progress 25 gives "25%"; a new instance reads "0%" and 0.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 下载进度：百分比文本与0-100的进度
 */
public class ProgressInfo {
    private String percent = "0%";
    private int progress;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "ProgressInfo{percent=" + percent + ", progress=" + progress + "}";
    }
}
