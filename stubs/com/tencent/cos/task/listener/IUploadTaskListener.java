package com.tencent.cos.task.listener;

/**
 * Replacement of the COS v4 client's upload listener.
 */
public interface IUploadTaskListener extends ITransferTaskListener {
}
