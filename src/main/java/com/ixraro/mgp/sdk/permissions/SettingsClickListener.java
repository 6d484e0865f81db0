/*
 * Handles the go-to-settings button of the permissions dialog by closing the dialog held by
 * CYPermissions and passing the activity and callback to a new CYSettingsFragment.
 */
package com.ixraro.mgp.sdk.permissions;

import android.app.Activity;

import com.ixraro.mgp.sdk.permissions.fragment.CYSettingsFragment;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

/**
 * 点击去设置按钮。接口的实现类对象
 */
class SettingsClickListener implements CYPermissinsDialog.onSettingsOnclickListener {

    final CYPermissions permissions;

    final Activity activity;

    final OnSettingsCallback callback;

    SettingsClickListener(CYPermissions permissions, Activity activity,OnSettingsCallback callback) {
        this.permissions = permissions;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSettingsClick() {
        permissions.permissinsDialog.dismiss();
        // The callback is not called here. It is passed on with the activity to prepareSettings.
        CYSettingsFragment.newInstant().prepareSettings(activity, callback);
    }
}
