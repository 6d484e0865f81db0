/*
 * Base for update dialogs: applies the shared style and ignores outside touches, while back still
 * cancels unless disabled.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Dialog;
import android.content.Context;

import com.by.dj.resources.R;

/**
 * 更新对话框的基类：统一的样式，点击外部不关闭
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.update_sdk_2_0_update_mian_dialog);
        setCanceledOnTouchOutside(false);
    }
}
