package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

/**
 * Replacement of the COS v4 client's listener of a file transfer: its bytes done of the total, and
 * a cancel.
 */
public interface ITransferTaskListener extends ITaskListener {
    void onProgress(COSRequest request, long done, long total);

    void onCancel(COSRequest request, COSResult result);
}
