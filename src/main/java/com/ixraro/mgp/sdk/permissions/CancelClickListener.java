/*
 * Handles the cancel button of the permissions dialog. It closes the dialog held by the
 * CYPermissions instance, then reports false to the settings callback so the caller learns that
 * settings were declined.
 */
package com.ixraro.mgp.sdk.permissions;

import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

/**
 * 取消按钮点击事件监听器
 */
class CancelClickListener implements CYPermissinsDialog.onCancelOnclickListener {

    final CYPermissions permissions;
    final OnSettingsCallback callback;

    CancelClickListener(CYPermissions permissions, OnSettingsCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onCancelClick() {
        permissions.permissinsDialog.dismiss();
        callback.onResult(false);
    }
}
