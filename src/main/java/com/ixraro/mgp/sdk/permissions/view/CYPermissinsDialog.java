/*
 * Shows a dialog with a title, a message and two text buttons whose labels all come from the
 * constructor, and that back presses and outside touches cannot dismiss. The strings are kept in
 * fields and put on the views only in onCreate, once the layout is inflated, so they are fixed for
 * the life of the dialog. Each button click calls the listener stored by the matching setter. The
 * dialog does not close itself, so closing it is left to the listener.
 */
package com.ixraro.mgp.sdk.permissions.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.by.dj.resources.R;

/**
 * 权限被拒绝后的说明框：标题、原因，取消与去设置两个按钮
 */
public class CYPermissinsDialog extends Dialog {

    /** 取消按钮点击事件 */
    public interface onCancelOnclickListener {
        void onCancelClick();
    }

    /** 去设置按钮点击事件 */
    public interface onSettingsOnclickListener {
        void onSettingsClick();
    }

    private final String title;
    private final String message;
    private final String cancelText;
    private final String settingsText;
    /**
     * Read when a button is clicked, not when the dialog is built, so a listener can be set before
     * or after show() but must be set before the user can click.
     */
    private onCancelOnclickListener cancelListener;
    private onSettingsOnclickListener settingsListener;

    public CYPermissinsDialog(Context context, String title, String message, String cancelText, String settingsText) {
        super(context, R.style.permission_custom_dialog_tran);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.settingsText = settingsText;
        // Turning off cancel means back and outside touches do nothing, so the user can leave only
        // through one of the two buttons.
        setCancelable(false);
    }

    public void setOnCancelOnclickListener(onCancelOnclickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnSettingsOnclickListener(onSettingsOnclickListener listener) {
        this.settingsListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids looked up below must exist in this layout, or findViewById returns null and
        // the cast text calls fail.
        setContentView(R.layout.permission_sdk_1_0_custom_dialog);
        ((TextView) findViewById(R.id.permission_sdk_title)).setText(title);
        ((TextView) findViewById(R.id.permission_sdk_message)).setText(message);
        TextView cancel = (TextView) findViewById(R.id.permission_sdk_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener is called here; nothing dismisses the dialog.
                cancelListener.onCancelClick();
            }
        });
        TextView settings = (TextView) findViewById(R.id.permission_sdk_settings);
        settings.setText(settingsText);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsListener.onSettingsClick();
            }
        });
    }
}
