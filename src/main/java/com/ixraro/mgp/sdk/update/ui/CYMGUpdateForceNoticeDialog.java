/*
 * Shows the forced-update notice built from a Bundle. The title and description come from a
 * serialized DownloadAppInfo, with the formatted package size appended. Its single button closes
 * the notice and tells Update to switch to the download dialog.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;

/**
 * 强制更新的提示：不能关闭，只能立即更新
 */
public class CYMGUpdateForceNoticeDialog extends BaseDialog {
    private final Bundle mBundle;

    public CYMGUpdateForceNoticeDialog(Context context, Bundle args) {
        super(context);
        mBundle = args;
        // Disables the back key as well, so the button is the only way out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sdk_2_0_dialog_update_force_notice);
        // The Bundle must hold a DownloadAppInfo under this key, or the null result fails on
        // getUpdate_title; a missing "package_size" reads as 0.
        DownloadAppInfo appInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        ((TextView) findViewById(R.id.update_update_force_title_txt_tv)).setText(appInfo.getUpdate_title());
        ((TextView) findViewById(R.id.update_update_force_desc_txt_tv)).setText(appInfo.getUpdate_description()
                + "(" + DownloadUtil.getFormatSize(getContext(), mBundle.getInt("package_size")) + ")");
        findViewById(R.id.update_update_force_immediately_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
            }
        });
    }
}
