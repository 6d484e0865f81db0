package com.tencent.cos;

/**
 * Replacement of the COS v4 client's settings (the cloud storage client is not here): only the
 * end point, which names the region the buckets live in.
 */
public class COSConfig {
    private String endPoint;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }
}
