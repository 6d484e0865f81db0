package com.tencent.cos.task.listener;

/**
 * Replacement of the COS v4 client's listener of a command such as a delete.
 */
public interface ICmdTaskListener extends ITaskListener {
}
