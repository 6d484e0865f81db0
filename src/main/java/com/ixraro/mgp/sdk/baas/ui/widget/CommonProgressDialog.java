/*
 * Progress dialog styled by MGP_Baas_Dialog that shows the progress layout once it is created.
 */
package com.ixraro.mgp.sdk.baas.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.by.dj.resources.R;

/**
 * BaaS请求进行中的进度框
 */
public class CommonProgressDialog extends Dialog {

    public CommonProgressDialog(Activity activity) {
        super(activity, R.style.MGP_Baas_Dialog);
        // The back key and outside taps cannot dismiss it, so code must call dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgp_sdk_baas_progress_dialog);
    }
}
