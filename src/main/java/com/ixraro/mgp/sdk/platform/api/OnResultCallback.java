/*
 * Single callback through which the game receives each result as one JSON string.
 */
package com.ixraro.mgp.sdk.platform.api;

/**
 * 游戏层的结果回调（由Unity传入），每个结果是一段JSON文本
 */
public interface OnResultCallback {
    void onResult(String result);
}
