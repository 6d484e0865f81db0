/*
 * Shown when not on WiFi. Confirming marks Update as willing to download without WiFi and resumes
 * the Bundle's DownloadAppInfo through CYMGDownloader. Cancel only closes the dialog and resumes
 * nothing.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.Update;

/**
 * 不在WiFi下：继续则用移动网络接着下载，取消则保持暂停
 */
public class CYMGUpdateWifiNoticeDialog extends BaseDialog {
    private final Bundle mBundle;

    public CYMGUpdateWifiNoticeDialog(Context context, Bundle args) {
        super(context);
        mBundle = args;
        // The context must be an Activity or this cast throws ClassCastException; the owner is
        // later used to get the downloader.
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sdk_2_0_dialog_update_wifi_notice);
        findViewById(R.id.update_update_download_confirm_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Set before doResume so the flag is already in place when the download continues.
                Update.getInstance().setWillingDownloadWithoutWifi(true);
                CYMGDownloader.getInstance(getOwnerActivity())
                        .doResume((DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo"));
            }
        });
        findViewById(R.id.update_update_download_cancel_btn_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
