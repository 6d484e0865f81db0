/*
 * Entry activity that adds nothing to its base class; onCreate only forwards to the superclass.
 */
package com.by.dj.cyou.wxapi;

import android.os.Bundle;

import com.cy.dj.sdk.wechat.WXEnterActivityBase;

public class WXEntryActivity extends WXEnterActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
