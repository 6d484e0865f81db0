package com.tencent.cos.task.listener;

/**
 * Replacement of the COS v4 client's download listener.
 */
public interface IDownloadTaskListener extends ITransferTaskListener {
}
