package com.tencent.cos.model;

import com.tencent.cos.task.listener.IDownloadTaskListener;

/**
 * Replacement of the COS v4 client's download request: the object's access URL and the folder to
 * save it in.
 */
public class GetObjectRequest extends COSRequest {
    private final String url;
    private final String savePath;
    private IDownloadTaskListener listener;

    public GetObjectRequest(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setListener(IDownloadTaskListener listener) {
        this.listener = listener;
    }

    public IDownloadTaskListener getListener() {
        return listener;
    }
}
