/*
 * Optional-update notice filled from the same Bundle keys as the forced one, with three buttons.
 * Update now opens the download dialog through Update, next time saves the canceled flag and
 * closes, and cancel just closes. It stays cancelable by back, since only BaseDialog's settings
 * apply.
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
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

/**
 * 可选更新的提示：立即更新打开下载框；下次再说关闭并记住这次选择
 */
public class CYMGUpdateNoForceNoticeDialog extends BaseDialog {
    private final Bundle mBundle;

    public CYMGUpdateNoForceNoticeDialog(Context context, Bundle args) {
        super(context);
        mBundle = args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sdk_2_0_dialog_update_not_force_notice);
        // A missing DownloadAppInfo entry leads to a null dereference on the next line; a missing
        // package_size shows as 0.
        DownloadAppInfo appInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        ((TextView) findViewById(R.id.update_update_not_force_title_tv)).setText(appInfo.getUpdate_title());
        ((TextView) findViewById(R.id.update_update_not_force_desc_tv)).setText(appInfo.getUpdate_description()
                + "(" + DownloadUtil.getFormatSize(getContext(), mBundle.getInt("package_size")) + ")");
        findViewById(R.id.update_update_no_force_immediately_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
            }
        });
        findViewById(R.id.update_update_no_force_nexttime_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button records the choice; the flag is written before dismiss and is
                // kept in the "cymg_update" preferences.
                UpdateSpUtil.setIsUpdateCanceled(getContext(), true);
                dismiss();
            }
        });
        findViewById(R.id.update_update_no_force_cancel_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing the canceled flag, unlike the next-time button.
                dismiss();
            }
        });
    }
}
