/*
 * A request is built with with(activity), permission and constantRequest. request then checks the
 * permissions and, if any is missing, hands them to a headless RequestFragment. That fragment
 * sorts the answers into granted and denied lists and picks one callback from those lists and the
 * constantRequest flag. The shared getInstance object carries no Activity; it serves the checks
 * and the settings dialog, which take one as a parameter.
 */
package com.ixraro.mgp.sdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：申请、检查，以及拒绝后引导去设置
 */
public class CYPermissions {
    private static final CYPermissions INSTANCE = new CYPermissions();

    /** 当前显示的去设置说明框 */
    CYPermissinsDialog permissinsDialog;

    private Activity activity;
    /**
     * Empty by default, so a request with no permissions reports success with an empty list.
     */
    private String[] permissions = new String[0];
    private boolean constantRequest;

    public static CYPermissions getInstance() {
        return INSTANCE;
    }

    public static CYPermissions with(Activity activity) {
        // Each call makes a new object, so builder settings are not shared with getInstance.
        CYPermissions request = new CYPermissions();
        request.activity = activity;
        return request;
    }

    public CYPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * @param constantRequest 被拒绝时是否要求一直申请（回调中引导去设置）
     */
    public CYPermissions constantRequest(boolean constantRequest) {
        this.constantRequest = constantRequest;
        return this;
    }

    public void request(final OnPermissionsCallback callback) {
        if (isHasPermission(activity, permissions)) {
            // All permissions are already granted: the callback gets the full list and true, and
            // no prompt is shown.
            callback.onPermissionResult(new ArrayList<>(Arrays.asList(permissions)), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.constantRequest = constantRequest;
        fragment.callback = callback;
        // The fragment is attached and pending transactions are run before requestPermissions,
        // which needs an attached fragment.
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(permissions, RequestFragment.REQUEST_PERMISSIONS);
    }

    /**
     * 是否已授予所有给出的权限
     */
    public boolean isHasPermission(Context context, String... permissions) {
        // An empty permission list counts as granted.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示说明框：取消则回调false，去设置则打开应用设置，返回后回调true
     */
    public void gotoDialogPermissionSettings(Activity activity, String title, String message, String settings,
                                             String cancel, OnSettingsCallback callback) {
        permissinsDialog = new CYPermissinsDialog(activity, title, message, cancel, settings);
        permissinsDialog.setOnCancelOnclickListener(new CancelClickListener(this, callback));
        permissinsDialog.setOnSettingsOnclickListener(new SettingsClickListener(this, activity, callback));
        permissinsDialog.show();
    }

    /**
     * 发出权限申请并接收结果的无界面Fragment
     */
    public static class RequestFragment extends Fragment {
        public static final String TAG = "CYPermissionsRequest";
        static final int REQUEST_PERMISSIONS = 1024;
        String[] permissions;
        boolean constantRequest;
        OnPermissionsCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS) {
                return;
            }
            // The fragment removes itself once the answer arrives, so each request adds and
            // removes one fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // An interrupted request answers with empty arrays: what has no granted answer is denied.
            List<String> answered = Arrays.asList(requested);
            // Classifies the permissions this fragment asked for, not the answered array, so each
            // one lands in exactly one list.
            for (String permission : permissions) {
                // indexOf gives -1 for a permission missing from the answer, which puts it in
                // denied.
                int at = answered.indexOf(permission);
                (at >= 0 && grantResults[at] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permission);
            }
            // Say camera is granted and storage denied. Without constantRequest, the callback gets
            // the camera list and false; with it, onPermissionFail gets the storage list and true.
            // When nothing is granted, the result always goes to onPermissionFail.
            if (denied.isEmpty()) {
                callback.onPermissionResult(granted, true);
            } else if (!constantRequest && !granted.isEmpty()) {
                callback.onPermissionResult(granted, false);
            } else {
                callback.onPermissionFail(denied, constantRequest);
            }
        }
    }
}
