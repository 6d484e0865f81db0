package com.ixraro.mgp.sdk.permissions.listener;

import java.util.List;

/**
 * 权限申请的结果
 */
public interface OnPermissionsCallback {
    /**
     * @param permissions 已授予的权限
     * @param isAll       是否全部授予
     */
    void onPermissionResult(List<String> permissions, boolean isAll);

    /**
     * @param permissions 被拒绝的权限
     * @param isConstant  申请时是否要求一直申请（拒绝后引导去设置）
     */
    void onPermissionFail(List<String> permissions, boolean isConstant);
}
