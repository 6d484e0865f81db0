/*
 * Drives the SDK the way the game does, through GameBridge and UnityChannelBriage, and checks
 * three outputs: the JSON results collected by PlatformTestBase, the call strings read from
 * GDSDK.calls, and the messages in UnityPlayer.messages. Each test starts from the MainActivity
 * that the base class sets up. Most tests call initSDK first, since after a failed init even login
 * is answered with INIT_FAILED. Plugins are inspected and added through dispatcher(), and
 * loggedInUser gives the role and pay tests a user whose token has been verified.
 */
package com.ixraro.mgp.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.gd.sdk.Billing;
import com.gd.sdk.GDSDK;
import com.ixraro.mgp.sdk.cmbi.core.DeviceInfo;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.cmbi.utils.usage.UsageTracker;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.channel.ChannelImpl;
import com.ixraro.mgp.sdk.platform.channel.UnityChannelBriage;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformCoreTest extends PlatformTestBase {

    /**
     * Fetches the dispatcher singleton for the test application; plugins added through it are the
     * ones that GameBridge.pluginAvailable and the plugin calls later find.
     */
    private static PluginDispatcher dispatcher() {
        return PluginDispatcher.getSingleton(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in, then verifies the token for the user id that the login produced, and returns that
     * id so later calls run for a stored user; idle() must run first so that the login's posted
     * work has recorded its call.
     */
    private String loggedInUser() throws Exception {
        GameBridge.login();
        idle();
        // The id is the second space-separated word of the last recorded call: an entry "X u7"
        // would give "u7".
        String userId = GDSDK.calls.get(GDSDK.calls.size() - 1).split(" ")[1];
        // Only a true first argument counts as a successful verification, and that is what stores
        // the user id.
        GameBridge.tokenVerify(true, userId, "4001", "token1");
        return userId;
    }

    @Test
    public void startReadsTheConfigAndTheLifecycleReachesTheChannel() {
        assertEquals(0, PlatformGame.config().mode());
        assertTrue(dispatcher().getChannel() instanceof ChannelImpl);
        // setup() already ran create, start and resume; the expected list has no onStop entry, so
        // stop() records nothing.
        controller.pause().stop().destroy();
        assertEquals("[onStart, onResume, onPause, onDestroy]", GDSDK.calls.toString());
    }

    @Test
    public void initSucceedsAndWithoutNetworkFailsThenGuardsCalls() throws Exception {
        initSDK();
        assertNotNull(dispatcher().getCmbiPlugin());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second init fails with err_code 4013, and login is then
        // refused under INIT_FAILED with 4010.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameBridge.initSDK();
        assertEquals(4013, expect(ResultCode.INIT_FAILED).getInt("err_code"));
        GameBridge.login();
        assertEquals(4010, expect(ResultCode.INIT_FAILED).getInt("err_code"));
    }

    @Test
    public void loginAndSwitchUserSendEncryptedValidateInfo() throws Exception {
        initSDK();
        GameBridge.login();
        JSONObject data = expect(ResultCode.LOGIN_SUCCESS);
        assertEquals("4001", data.getString("channel_id"));
        assertEquals("10001", data.getString("opcode"));
        // validateInfo is encrypted with the CYSecurity singleton. Decrypting it gives JSON in
        // which userid equals oid and opcode is absent, because opcode travels only in the outer
        // data.
        JSONObject info = new JSONObject(CYSecurity.getInstance().decrypt(data.getString("validateInfo")));
        assertEquals("3.0.7", info.getString("sdkversion"));
        assertEquals("android", info.getString("system"));
        assertEquals("4001", info.getString("gamechannel"));
        assertEquals(info.getString("userid"), info.getString("oid"));
        assertFalse(info.has("opcode"));

        // switchUser must hand out a fresh token, so its decrypted token differs from the one the
        // first login gave.
        String firstToken = info.getString("token");
        GameBridge.switchUser();
        info = new JSONObject(CYSecurity.getInstance().decrypt(expect(ResultCode.SWITCH_USER_SUCCESS).getString("validateInfo")));
        assertFalse(firstToken.equals(info.getString("token")));
    }

    @Test
    public void tokenVerifyStoresOnlyOnSuccessAndLogoutClearsTheUser() throws Exception {
        initSDK();
        MbiNumberSharePreUtils numbers = MbiNumberSharePreUtils.getInstance(activity);
        // Only the first call succeeds, so u1 stays stored even though the failing u2 call came
        // after it; after logout the id reads back as an empty string.
        GameBridge.tokenVerify(true, "u1", "4001", "t1");
        GameBridge.tokenVerify(false, "u2", "4001", "t2");
        idle();
        assertEquals("u1", numbers.getUserId());

        GameBridge.logout();
        expect(ResultCode.LOGOUT);
        assertEquals("", numbers.getUserId());

        // Logs in again and opens the user centre dialog, whose positive button is a second path
        // to logout and clears the user in the same way.
        GameBridge.tokenVerify(true, "u1", "4001", "t1");
        GameBridge.userCenter();
        idle();
        AlertDialog memberCentre = ShadowAlertDialog.getLatestAlertDialog();
        memberCentre.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expect(ResultCode.LOGOUT);
        assertEquals("", numbers.getUserId());
    }

    @Test
    public void roleCallsReachThePublisherWithTheGameInfo() throws Exception {
        initSDK();
        String userId = loggedInUser();
        GameBridge.enterServer(12, "S12");
        // The sixth argument, 5, comes back as af_key of the vip_level event; the level 30 is
        // later replaced by roleUpgrade.
        GameBridge.gameStarted("r1", "Hero", 30, "party", 100, 5, 1700000000L);
        idle();
        GameBridge.roleCreate("r2", "Mage", 1, 1700000001L);
        // roleUpgrade updates the channel's game info, so the level read at the end is 31, not the
        // 30 from gameStarted.
        GameBridge.roleUpgrade(31);
        GameBridge.gameEvent("custom_event", null, null);
        GameBridge.fps(30);
        GameBridge.serviceCenter();
        idle();
        // The server check carries the logged-in user id and the server code 12 from enterServer,
        // and serviceCenter reuses that code as serverCode=12; the message argument prints the
        // whole list on failure.
        assertTrue(GDSDK.calls.toString(), GDSDK.calls.contains("gamedreamerCheckServer " + userId + ", 12"));
        assertTrue(GDSDK.calls.contains("gamedreamerSaveRoleName r1, Hero, 30"));
        assertTrue(GDSDK.calls.contains("gamedreamerEvent vip_level {af_key=5}"));
        assertTrue(GDSDK.calls.contains("gamedreamerNewRoleName r2, Mage"));
        assertTrue(GDSDK.calls.toString(), GDSDK.calls.contains("gamedreamerEvent custom_event"));
        assertTrue(GDSDK.calls.contains("gamedreamerCs {serverCode=12}"));
        assertEquals(31, dispatcher().getChannel().getGameInfo().getRoleLevel());
    }

    @Test
    public void payThroughTheBillingStandIn() throws Exception {
        initSDK();
        loggedInUser();
        // The base class starts Billing unpaid, so this pay fails: the failure echoes the price
        // 6.0 and an empty order_id, yet the enter_payment event has still been sent.
        GameBridge.pay("60钻石", 60, "d60", "com.by.dj.d60", 6.0, "icon", "desc", "push", 1, 100, 5);
        JSONObject failed = expect(ResultCode.PAY_FAILED);
        assertEquals("6.0", failed.getString("price"));
        assertEquals("", failed.getString("order_id"));
        assertTrue(GDSDK.calls.contains("gamedreamerEvent enter_payment"));

        // With Billing paid, the point-card pay succeeds, and the point given to the game equals
        // the last word of the last recorded call.
        Billing.setPaid(true);
        UnityChannelBriage.payPointCard(7, 2);
        idle();
        String pay = GDSDK.calls.get(GDSDK.calls.size() - 1);
        assertEquals(pay.substring(pay.lastIndexOf(' ') + 1), expect(ResultCode.PAY_SUCCESS).getString("point"));
    }

    /** A currency plugin of the test's own, registered the way Core registers those that pluginClass names. */
    public static class EchoPlugin extends AbstractCurrencyPlugin {
        /**
         * Every override appends one entry in call order; currencyReqMet records the name plus the
         * parameter count, so "open" with "a" and "b" becomes "open2".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void initCurrencyRes(Application application) {
        }

        @Override
        public void currencyReqMet(String methodName, String... params) {
            calls.add(methodName + params.length);
        }

        @Override
        public void channelExtend(String key, String value) {
            calls.add(key + "=" + value);
        }

        @Override
        public void isAuthention() {
            calls.add("isAuthention");
        }

        @Override
        public void showBindingView() {
            calls.add("showBindingView");
        }

        @Override
        public void replaceOrder() {
            calls.add("replaceOrder");
        }
    }

    @Test
    public void switchesPluginsAndGameCalls() throws Exception {
        initSDK();
        // After exit answers EXIT_GAME_DIALOG, apiAvailable is true for user centre and switch
        // user, and false for EXIT and for the unknown code 99.
        GameBridge.exit();
        expect(ResultCode.EXIT_GAME_DIALOG);
        assertTrue(GameBridge.apiAvailable(ApiCode.USER_CENTER.getCode()));
        assertTrue(GameBridge.apiAvailable(ApiCode.SWITCH_USER.getCode()));
        assertFalse(GameBridge.apiAvailable(ApiCode.EXIT.getCode()));
        assertFalse(GameBridge.apiAvailable(99));

        // EchoPlugin is registered by instance and by class name, initialised and made current;
        // before that, pluginAvailable does not find it.
        assertFalse(GameBridge.pluginAvailable("EchoPlugin"));
        EchoPlugin plugin = new EchoPlugin();
        dispatcher().addPlugin(plugin);
        dispatcher().addPlugin(EchoPlugin.class.getName(), plugin);
        plugin.initCurrencyRes(RuntimeEnvironment.getApplication());
        dispatcher().addCurrentPlugin(plugin);
        assertTrue(GameBridge.pluginAvailable("EchoPlugin"));
        // currencyReqMetJson passes its JSON as a single parameter, hence "json1". idle() lets the
        // posted calls reach the plugin before the list is compared.
        GameBridge.currencyReqMet("EchoPlugin", "open", "a", "b");
        GameBridge.currencyReqMetJson("EchoPlugin", "json", "{}");
        GameBridge.channelExtend("k", "v");
        GameBridge.isAuthention();
        GameBridge.showBindingView();
        GameBridge.replaceOrder();
        idle();
        assertEquals("[open2, json1, k=v, isAuthention, showBindingView, replaceOrder]", plugin.calls.toString());

        GameBridge.showToast("hi");
        idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        GameBridge.killGame();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchGameActivityStartsTheManifestsGameActivity() {
        ChannelHandle.launchGameActivity(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixraro.djdsz.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void unityEventsAndOverseasShares() throws Exception {
        initSDK();
        // Code "10008" becomes the start_download_src event and "abc" records nothing, so the last
        // two calls are that event and af_level_achieved with af_key 30.
        UnityChannelBriage.gameEvent("10008");
        UnityChannelBriage.gameEvent("abc");
        UnityChannelBriage.roleUpgradegameEvent(30);
        assertEquals("[gamedreamerEvent start_download_src, gamedreamerEvent af_level_achieved {af_key=30}]",
                GDSDK.calls.subList(GDSDK.calls.size() - 2, GDSDK.calls.size()).toString());

        // The same share JSON is sent three times with changed fields. Scene 0 records a text
        // share of the description, scene 1 a link share of the URL answered by
        // SHAREFACEBOOK_FAILED, and content type 1 an image share of the file named in the URL
        // field.
        JSONObject share = new JSONObject().put("wechatShareIconPath", "").put("wechatShareTitle", "t")
                .put("wechatShareDes", "come play").put("wechatShareUrl", "https://share.example/x")
                .put("wechatShareScene", 0).put("wechatShareContentType", 3);
        UnityChannelBriage.shareOversea(share.toString());
        idle();
        assertTrue(GDSDK.calls.contains("gamedreamerLineShare come play"));

        UnityChannelBriage.shareOversea(share.put("wechatShareScene", 1).toString());
        expect(ResultCode.SHAREFACEBOOK_FAILED);
        assertTrue(GDSDK.calls.contains("gamedreamerFacebookShare https://share.example/x"));

        // A real 40x20 PNG in the cache folder lets the image share decode it, which is why the
        // recorded call reads 40x20; afterwards three messages have reached Unity and malformed
        // JSON adds none.
        File image = new File(activity.getCacheDir(), "share.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        UnityChannelBriage.shareOversea(share.put("wechatShareContentType", 1).put("wechatShareUrl", image.getPath()).toString());
        expect(ResultCode.SHAREFACEBOOKPICTURE_FAILED);
        assertTrue(GDSDK.calls.contains("gamedreamerFacebookShareImage 40x20"));
        assertEquals(3, UnityPlayer.messages.size());
        assertEquals("cysdk_cb_obj", UnityPlayer.messages.get(0)[0]);
        assertEquals("onCommonResult", UnityPlayer.messages.get(0)[1]);

        UnityChannelBriage.shareOversea("{bad");
        assertEquals(3, UnityPlayer.messages.size());
    }

    @Test
    public void deviceInfoAnswersFromTheDevice() {
        // DeviceInfo reports the saved duration 1234 as its elapsed time, and its channel is the
        // "4001" passed to the constructor.
        UsageTracker.getInstance(activity).saveDuration(1234L);
        DeviceInfo info = new DeviceInfo(activity, "1002", "4001", "g1", "3.0.7", 2);
        assertEquals(1234L, info.getElapsedTime());
        assertEquals(MbiNumberSharePreUtils.getInstance(activity).getNumber(), info.getStoredNumber());
        assertEquals(android.os.Build.VERSION.RELEASE, info.getOsVersion());
        assertFalse(info.getMacAddress().isEmpty());
        assertEquals("4001", info.getChannel());
    }
}
