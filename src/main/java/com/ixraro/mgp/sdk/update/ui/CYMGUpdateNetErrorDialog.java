/*
 * Network-error dialog whose only button closes it and asks Update to show the download dialog
 * again; isForce decides whether back can dismiss it.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.update.Update;

/**
 * 网络异常：重试再次打开下载框；强制更新时不能关闭
 */
public class CYMGUpdateNetErrorDialog extends BaseDialog {

    public CYMGUpdateNetErrorDialog(Context context, boolean isForce) {
        super(context);
        // With isForce true the dialog cannot be cancelled, leaving retry as the only exit.
        setCancelable(!isForce);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sdk_2_0_dialog_update_neterror);
        findViewById(R.id.update_update_neterror_retry_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
            }
        });
    }
}
