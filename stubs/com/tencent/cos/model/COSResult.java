package com.tencent.cos.model;

/**
 * Replacement of the COS v4 client's result: 0 on success, else an error code, and its message.
 */
public class COSResult {
    public int code;
    public String msg;
}
