/*
 * Entry activity for this package's wxapi subpackage; it inherits all WeChat callback handling
 * from WXEnterActivityBase.
 */
package com.zenlanor.djdsz.baidu.wxapi;

import android.os.Bundle;

import com.cy.dj.sdk.wechat.WXEnterActivityBase;

public class WXEntryActivity extends WXEnterActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
