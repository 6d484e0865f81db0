/*
 * Robolectric tests of the WeChat requests that go through UnityBridge. Before each test, the
 * recorded Unity messages are cleared, WeChatSDK gets the application context, and an init request
 * carrying the app id and secret is sent. Results are read back as the JSON argument of the last
 * message sent to SDKObj.OnResult.
 */
package com.cy.dj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.by.dj.cyou.wxapi.WXEntryActivity;
import com.cy.dj.sdk.libs.UnityBridge;
import com.cy.dj.sdk.libs.WeChatSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatBridgeTest {

    @Before
    public void initBridge() throws Exception {
        UnityPlayer.messages.clear();
        WeChatSDK.WeChatContent = RuntimeEnvironment.getApplication();
        UnityBridge.Init("SDKObj", "OnResult");
        // This is the setup request, SDK id 10000 and request id 100, which carries the WeChat
        // credentials. The first test then asserts that WeChatSDK.iwxapi exists.
        UnityBridge.RecvRequestFromUnity(new JSONObject().put("__CY_DJ_SDK_ID_KEY", 10000)
                .put("__CY_DJ_REQUEST_ID_KEY", 100).put("wechatAppID", "wx123")
                .put("wechatAppSecret", "secret").toString());
    }

    private static JSONObject lastResult() throws Exception {
        // Throws an index error if nothing was sent, so every caller first triggers at least one
        // message.
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("SDKObj", last[0]);
        assertEquals("OnResult", last[1]);
        return new JSONObject(last[2]);
    }

    @Test
    public void eachShareReportsWeChatNotInstalled() throws Exception {
        assertNotNull(WeChatSDK.iwxapi);
        // Share content types 1 to 3 are each sent with scene 0. Each must come back with the same
        // SDK id and request id and with error code -10001.
        for (int type = 1; type <= 3; type++) {
            UnityPlayer.messages.clear();
            UnityBridge.RecvRequestFromUnity(new JSONObject().put("__CY_DJ_SDK_ID_KEY", 10000)
                    .put("__CY_DJ_REQUEST_ID_KEY", 300).put("wechatShareScene", 0)
                    .put("wechatShareContentType", type).put("wechatShareUserID", "u1")
                    .put("wechatShareTitle", "t").put("wechatShareDes", "d")
                    .put("wechatShareUrl", "http://localhost/x").put("wechatShareIconPath", "").toString());
            JSONObject result = lastResult();
            assertEquals(10000, result.getInt("__CY_DJ_SDK_ID_KEY"));
            assertEquals(300, result.getInt("__CY_DJ_REQUEST_ID_KEY"));
            assertEquals(-10001, result.getInt("__CY_DJ_ERROR_CODE_ID_KEY"));
        }
    }

    @Test
    public void entryActivityForwardsOnlyShareResponses() throws Exception {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        // A login response is ignored: nothing reaches Unity and the activity stays open.
        activity.onResp(auth);
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(activity.isFinishing());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        // A share response is forwarded with its errCode and errStr as the error code and string,
        // and the activity then finishes.
        activity.onResp(resp);
        JSONObject result = lastResult();
        assertEquals(-2, result.getInt("__CY_DJ_ERROR_CODE_ID_KEY"));
        assertEquals("cancelled", result.getString("__CY_DJ_ERROR_STRING_ID_KEY"));
        assertTrue(activity.isFinishing());
    }
}
