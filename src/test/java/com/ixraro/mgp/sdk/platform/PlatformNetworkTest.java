/*
 * Tests the SDK calls that reach a server over HTTP, against a local PublisherServer whose address
 * is put in the system property HOST.HOST_PROPERTY before the SDK uses it. Each test builds the
 * server from defaultData(), sometimes with one entry replaced to cause a failure. The tests wait
 * with awaitResult or awaitUnity because the answers arrive on other threads. stopServer runs
 * after every test and clears the property, so no later test inherits an address.
 */
package com.ixraro.mgp.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.gd.sdk.GDSDK;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.channel.UnityChannelBriage;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.network.HOST;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.security.utils.SignUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Orders;
import standin.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformNetworkTest extends PlatformTestBase {
    /**
     * Null until startServer runs, or after a test that stopped the server itself has dropped it.
     */
    private PublisherServer server;

    /**
     * start() returns the address, which the SDK then reads from the property.
     */
    private void startServer(JSONObject data) throws Exception {
        server = new PublisherServer(data);
        System.setProperty(HOST.HOST_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(HOST.HOST_PROPERTY);
    }

    /** Keeps the goods of the pay results that the SDK reports to its plugins. */
    public static class PayRecorder extends AbstractCurrencyPlugin {
        /**
         * Goods of the latest payFailed report; null until one arrives.
         */
        Goods failed;

        @Override
        public void initCurrencyRes(android.app.Application application) {
        }

        @Override
        public void currencyReqMet(String methodName, String... params) {
        }

        @Override
        public void payFailed(String orderId, Goods goods) {
            failed = goods;
        }
    }

    @Test
    public void goodsThenPayByIdAndWilfulPay() throws Exception {
        startServer(PublisherServer.defaultData());
        initSDK();
        // Before goodsData has run, paying by id fails with price 0.0. Once the three goods are
        // loaded, the same id fails with its price 6.0 after reaching the single pay under its
        // register id.
        GameBridge.pay("d60", "push", 100, 5);
        assertEquals("0.0", expect(ResultCode.PAY_FAILED).getString("price"));

        GameBridge.goodsData();
        // Waits for one more result than are held now, since the goods answer comes from another
        // thread.
        JSONObject result = awaitResult(results.size() + 1);
        assertEquals(ResultCode.GOODS_SUCCESS.getCode(), result.getInt("state_code"));
        JSONArray goods = result.getJSONArray("data");
        assertEquals(3, goods.length());
        assertEquals("com.by.dj.d60", goods.getJSONObject(0).getString("goods_register_id"));

        GameBridge.pay("d60", "push", 100, 5);
        assertEquals("6.0", expect(ResultCode.PAY_FAILED).getString("price"));
        assertTrue(GDSDK.calls.get(GDSDK.calls.size() - 1).startsWith("gamedreamerSinglePay {proItemid=com.by.dj.d60}"));

        PayRecorder recorder = new PayRecorder();
        PluginDispatcher.getSingleton(activity).addCurrentPlugin(recorder);
        // payWilful with the unlisted id "any" pays the given 25.0 under the register id
        // com.by.dj.any, and the current PayRecorder receives the failed goods with goods number
        // 2.
        GameBridge.payWilful("any", 25.0, "push", 100, 5);
        assertEquals("25.0", expect(ResultCode.PAY_FAILED).getString("price"));
        assertEquals(2, recorder.failed.getGoodsNumber());
        assertTrue(GDSDK.calls.get(GDSDK.calls.size() - 1).startsWith("gamedreamerSinglePay {proItemid=com.by.dj.any}"));

        // A wilful pay for a listed id and a pay for an unknown id both fail before any publisher
        // call, so the call count stays unchanged.
        int paid = GDSDK.calls.size();
        GameBridge.payWilful("d60", 25.0, "push", 100, 5);
        expect(ResultCode.PAY_FAILED);
        GameBridge.pay("nope", "push", 100, 5);
        expect(ResultCode.PAY_FAILED);
        assertEquals(paid, GDSDK.calls.size());
    }

    @Test
    public void goodsFailWhenTheServerIsDown() throws Exception {
        startServer(PublisherServer.defaultData());
        // Stopping before init leaves the address set but unanswered; nulling the field keeps
        // stopServer from stopping the server again.
        server.stop();
        server = null;
        initSDK();
        GameBridge.goodsData();
        assertEquals(ResultCode.GOODS_FAILED.getCode(), awaitResult(results.size() + 1).getInt("state_code"));
    }

    @Test
    public void paySuccessIsVerifiedByTheServer() throws Exception {
        startServer(PublisherServer.defaultData());
        initSDK();
        GameBridge.tokenVerify(true, "u1", "4001", "t1");
        Goods goods = new Goods("60钻石", 60, "d60", "com.by.dj.d60", 6.0);
        // While the server holds o2001 as unpaid, paySuccess ends in PAY_FAILED. After
        // Orders.markPaid, the same call ends in PAY_SUCCESS carrying uid u1 from tokenVerify, the
        // order id and the price 6.0.
        ChannelHandle.getHandle().paySuccess("o2001", goods);
        JSONObject result = awaitResult(results.size() + 1);
        assertEquals(ResultCode.PAY_FAILED.getCode(), result.getInt("state_code"));

        Orders.markPaid(server, "o2001");
        ChannelHandle.getHandle().paySuccess("o2001", goods);
        result = awaitResult(results.size() + 1);
        assertEquals(ResultCode.PAY_SUCCESS.getCode(), result.getInt("state_code"));
        JSONObject data = result.getJSONObject("data");
        assertEquals("u1", data.getString("uid"));
        assertEquals("o2001", data.getString("order_id"));
        assertEquals("6.0", data.getString("price"));
    }

    @Test
    public void payHistoryAndItsView() throws Exception {
        startServer(PublisherServer.defaultData());
        initSDK();
        GameBridge.payHistory(0, 10);
        JSONObject result = awaitResult(results.size() + 1);
        assertEquals(ResultCode.PAY_HISTORY_SUCCESS.getCode(), result.getInt("state_code"));
        assertEquals("o1001", result.getJSONArray("data").getJSONObject(0).getString("order_id"));

        // The view's list, taken as the first child of the dialog's content view, is filled from
        // the server off the main thread, so the test polls until it shows both rows.
        GameBridge.payHistoryView();
        idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> listOf(dialog).getCount() == 2);
        assertTrue(listOf(dialog).getAdapter().getItem(1).toString().contains("o1002"));
    }

    private static ListView listOf(Dialog dialog) {
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void payHistoryFailsOnAnAnswerThatIsNotAnArrayAndParentsGetAToast() throws Exception {
        // A history answer that is a JSON object rather than an array ends in PAY_HISTORY_FAILED.
        startServer(PublisherServer.defaultData().put("history", new JSONObject()));
        initSDK();
        GameBridge.payHistory(0, 10);
        assertEquals(ResultCode.PAY_HISTORY_FAILED.getCode(), awaitResult(results.size() + 1).getInt("state_code"));

        // Setting the private parent flag of the SDK config by reflection makes the history view
        // show a toast saying that the parent package cannot show the top-up history yet.
        Object sdkConfig = PluginDispatcher.getSingleton(activity).getChannel().getConfig().getSdkConfig();
        Field parent = sdkConfig.getClass().getDeclaredField("parent");
        parent.setAccessible(true);
        parent.setBoolean(sdkConfig, true);
        GameBridge.payHistoryView();
        idle();
        assertEquals("母包暂时不支持查看充值历史记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baasCallSendsParamsAsHeadersAndHeadersAsBody() throws Exception {
        startServer(PublisherServer.defaultData());
        initSDK();
        // The params JSON is flattened into string headers: the nested b and the number c arrive
        // as "2" and "3", next to the added app id header 1002, while the second JSON becomes the
        // body. The echo path returns what it received, together with the label.
        GameBridge.callFunctionBaas(1, "/v1/functions/echo", "label1", true,
                "{\"a\":\"1\",\"c\":3,\"n\":{\"b\":\"2\"}}", "{\"x\":1}", false);
        JSONObject data = awaitResult(results.size() + 1).getJSONObject("data");
        assertEquals(ResultCode.BAASSUCCESS.getCode(), lastResult().getInt("state_code"));
        assertEquals("label1", data.getString("label"));
        assertEquals("/v1/functions/echo", data.getString("path"));
        JSONObject headers = data.getJSONObject("headers");
        assertEquals("1", headers.getString("a"));
        assertEquals("2", headers.getString("b"));
        assertEquals("3", headers.getString("c"));
        assertEquals("1002", headers.getString("x-cy-appid"));
        assertEquals(1, data.getJSONObject("body").getInt("x"));

        int before = results.size();
        // Params that are not valid JSON produce no result at all.
        GameBridge.callFunctionBaas(1, "/v1/functions/echo", "label2", true, "{bad", "{}", false);
        idle();
        assertEquals(before, results.size());
    }

    @Test
    public void baasCallWithoutATokenLogsInFirst() throws Exception {
        startServer(PublisherServer.defaultData());
        initSDK();
        // With the last argument true and no stored token, the call first logs in through the
        // publisher; the token header it then carries is 36 characters long.
        GameBridge.callFunctionBaas(1, "/v1/functions/echo", "label3", true, "{}", "{}", true);
        JSONObject data = awaitResult(results.size() + 1).getJSONObject("data");
        assertEquals(ResultCode.BAASSUCCESS.getCode(), lastResult().getInt("state_code"));
        assertEquals("label3", data.getString("label"));
        assertTrue(GDSDK.calls.toString().contains("gamedreamerLogin"));
        assertEquals(36, data.getJSONObject("headers").getString("x-cy-token").length());

        // A later loginFailed is reported as BAASFAILED with errorCode 60020 and the label of the
        // earlier call, label3.
        ChannelHandle.getHandle().loginFailed();
        JSONObject failed = expect(ResultCode.BAASFAILED);
        assertEquals(60020, failed.getInt("errorCode"));
        assertEquals("label3", failed.getString("label"));
    }

    /**
     * Waits for the first Unity message, checks its target object and method, and parses its
     * payload; the base class clears the messages before each test.
     */
    private JSONObject awaitUnity() throws Exception {
        await(() -> !UnityPlayer.messages.isEmpty());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("cysdk_cb_obj", message[0]);
        assertEquals("onCommonResult", message[1]);
        return new JSONObject(message[2]);
    }

    @Test
    public void hostListGivesTheTypeTwoEntry() throws Exception {
        startServer(PublisherServer.defaultData());
        UnityChannelBriage.getHost();
        JSONObject host = awaitUnity();
        assertEquals(1101, host.getInt("state_code"));
        assertEquals("https://login.host.example/release/serverlist2.json", host.getJSONObject("data").getString("serverlist_url"));
        assertEquals("https://res.host.example/release/", host.getJSONObject("data").getString("resource_url"));
    }

    @Test
    public void hostListWithoutATypeTwoEntryFails() throws Exception {
        // A list holding just a type 1 entry yields 1102.
        startServer(PublisherServer.defaultData().put("host", new JSONArray().put(new JSONObject().put("type", 1))));
        UnityChannelBriage.getHost();
        assertEquals(1102, awaitUnity().getInt("state_code"));

        // The server is gone: the game still hears of it.
        server.stop();
        // Clearing lets awaitUnity read the new answer at index 0 instead of the earlier one.
        UnityPlayer.messages.clear();
        UnityChannelBriage.getHost();
        assertEquals(1102, awaitUnity().getInt("state_code"));
    }

    @Test
    public void securityEncryptsBackAndSignsHeaders() throws Exception {
        CYSecurity security = CYSecurity.getInstance();
        // Encryption round-trips with the default key and with an explicit key.
        assertEquals("hello", security.decrypt(security.encrypt("hello")));
        assertEquals("hello", security.decrypt("k3y", security.encrypt("k3y", "hello")));

        initSDK();
        GameBridge.tokenVerify(true, "u9", "4001", "t");
        idle();
        // The headers sign the body with app key 1002 and the app secret through SignUtils, and
        // carry the user id stored by tokenVerify and a numeric access_sn.
        Map<String, String> headers = security.getHeader("body");
        assertEquals(SignUtils.createGatewaySign("1002", "djdsz-app-secret", "body"), headers.get("sign"));
        assertEquals("u9", headers.get("user_id"));
        assertNotNull(Long.valueOf(headers.get("access_sn")));
        assertEquals("1002", headers.get("app_key"));
    }
}
