/*
 * Receives callbacks from the WeChat open SDK. onCreate gives the launching intent to the shared
 * WeChatSDK.iwxapi, which calls back onReq or onResp on this activity. A message-send result goes
 * on to SDKManager.SendResult under the WeChat SDK ID and the share-message ID.
 */
package com.cy.dj.sdk.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.cy.dj.sdk.libs.SDKConst;
import com.cy.dj.sdk.libs.SDKManager;
import com.cy.dj.sdk.libs.WeChatSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Forwards only responses to a sent message and then closes. Other responses are ignored, and the
 * activity stays open.
 */
public class WXEnterActivityBase extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If this throws, for example while iwxapi is still null, the error is only printed
            // and neither callback runs.
            WeChatSDK.iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SDKManager.SendResult(SDKConst.WE_CHAT_SDK_ID, SDKConst.SHARE_MSG_ID, baseResp.errCode, baseResp.errStr);
            finish();
        }
    }
}
