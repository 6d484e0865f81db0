/*
 * Activity that adds no behaviour to WXEnterActivityBase; onCreate only defers to the base class.
 */
package com.zenlanor.mrd.djdsz.mi.wxapi;

import android.os.Bundle;

import com.cy.dj.sdk.wechat.WXEnterActivityBase;

public class WXEntryActivity extends WXEnterActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
