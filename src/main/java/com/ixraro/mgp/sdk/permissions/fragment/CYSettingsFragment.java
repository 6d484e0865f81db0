/*
 * prepareSettings stores the callback and attaches this headless fragment, running pending
 * transactions so it is attached. It then opens the system app-details screen for this package.
 * onActivityResult detaches the fragment and reports.
 */
package com.ixraro.mgp.sdk.permissions.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;

/**
 * 打开应用的设置界面，用户返回后回调结果
 */
public class CYSettingsFragment extends Fragment {
    public static final String TAG = "CYSettingsFragment";
    /**
     * Distinct from RequestFragment's code 1024.
     */
    private static final int REQUEST_SETTINGS = 1025;
    private OnSettingsCallback callback;

    public static CYSettingsFragment newInstant() {
        return new CYSettingsFragment();
    }

    public void prepareSettings(Activity activity, OnSettingsCallback callback) {
        this.callback = callback;
        activity.getFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Started from the fragment so that the result returns to this fragment's
        // onActivityResult.
        startActivityForResult(intent, REQUEST_SETTINGS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Reports true whatever resultCode the settings screen returned; the callback must not
            // be null.
            callback.onResult(true);
        }
    }
}
