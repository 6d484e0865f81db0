package com.ixraro.mgp.sdk.permissions.listener;

/**
 * 权限设置的结果
 */
public interface OnSettingsCallback {
    /**
     * @param isOkLister true 从设置界面返回，false 取消了设置
     */
    void onResult(boolean isOkLister);
}
