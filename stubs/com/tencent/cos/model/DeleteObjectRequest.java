package com.tencent.cos.model;

import com.tencent.cos.task.listener.ICmdTaskListener;

/**
 * Replacement of the COS v4 client's delete request.
 */
public class DeleteObjectRequest extends COSRequest {
    private ICmdTaskListener listener;

    public void setListener(ICmdTaskListener listener) {
        this.listener = listener;
    }

    public ICmdTaskListener getListener() {
        return listener;
    }
}
