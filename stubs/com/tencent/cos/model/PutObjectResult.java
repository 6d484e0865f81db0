package com.tencent.cos.model;

/**
 * Replacement of the COS v4 client's upload result: where the object can be had.
 */
public class PutObjectResult extends COSResult {
    public String access_url;
    public String resource_path;
    public String url;
}
