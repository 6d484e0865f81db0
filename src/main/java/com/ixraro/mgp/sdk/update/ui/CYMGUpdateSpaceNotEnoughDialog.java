/*
 * Low-storage dialog whose retry button closes it and asks Update to show the download dialog;
 * with isForce true, back cannot dismiss it.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.update.Update;

/**
 * 存储空间不足：清理后重试再次检查空间并打开下载框；强制更新时不能关闭
 */
public class CYMGUpdateSpaceNotEnoughDialog extends BaseDialog {

    public CYMGUpdateSpaceNotEnoughDialog(Context context, boolean isForce) {
        super(context);
        setCancelable(!isForce);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sdk_2_0_dialog_update_space_not_enough);
        findViewById(R.id.update_update_spacenotenough_retry_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog makes no storage check of its own; it only closes and reopens the
                // download dialog.
                dismiss();
                Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
            }
        });
    }
}
