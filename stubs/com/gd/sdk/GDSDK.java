/*
 * Every call here is answered before it returns, on the caller's thread: listeners get a fixed or
 * locally made answer at once, and only the member centre puts anything on screen, so a caller
 * that waits for the SDK never waits here.
 */
package com.gd.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in for the publisher SDK (sign-in, billing, member centre, customer service,
 * servers, events, Facebook and LINE share; the SDK and its services are not here). Start
 * succeeds. Sign-in signs in one local player, whose id is made once and kept in preferences,
 * with a new token and session each time. Billing answers unpaid (only code among the tests can
 * set it to paid). Shares answer not shared. Everything asked is recorded in {@link #calls}.
 */
public final class GDSDK {
    /** What the SDK was asked, oldest first: the method name, then its arguments. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Billing's answer; only code among the tests sets it. */
    static boolean paid;
    private static int orderSerial;

    private GDSDK() {
    }

    private static void record(String call) {
        Log.i("GDSDK", call);
        calls.add(call);
    }

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        record("gamedreamerStart");
        listener.onSuccess();
    }

    public static void onStart(Activity activity) {
        record("onStart");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public static void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("gdsdk", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0x7fffff));
            prefs.edit().putString("user_id", userId).apply();
        }
        record("gamedreamerLogin " + userId);
        listener.onLogin(new User(userId, UUID.randomUUID().toString(), UUID.randomUUID().toString()), new Server(""));
    }

    public static void gamedreamerLogout(Activity activity) {
        record("gamedreamerLogout");
    }

    public static void gamedreamerSinglePay(Activity activity, Map<String, String> data, GamedreamerPayListener listener) {
        int serial = ++orderSerial;
        record("gamedreamerSinglePay " + data + " " + serial);
        listener.onPayResult(paid, serial);
    }

    /** The member centre: a dialog whose one button signs the player out. */
    public static void gamedreamerMemberCenter(final Activity activity, final GamedreamerMemberListener listener) {
        record("gamedreamerMemberCenter");
        new AlertDialog.Builder(activity).setTitle("会员中心")
                .setPositiveButton("登出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gamedreamerLogout(activity);
                        listener.onLogout();
                    }
                }).show();
    }

    public static CustomerService gamedreamerCs(Activity activity) {
        return new CustomerService();
    }

    /** Customer service, opened with the parameters given. */
    public static final class CustomerService {
        private Map<String, String> params;

        public CustomerService setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public void show() {
            record("gamedreamerCs " + params);
        }
    }

    public static void gamedreamerCheckServer(Activity activity, Map<String, String> map, GamedreamerCheckServerListener listener) {
        record("gamedreamerCheckServer " + map.get("userId") + ", " + map.get("serverCode"));
        listener.onCheckServer(new Server(map.get("serverCode")));
    }

    public static void gamedreamerServerList(Activity activity, GamedreamerServerListListener listener) {
        record("gamedreamerServerList");
        listener.onServerList(new Server(""));
    }

    public static void gamedreamerEvent(Activity activity, String event, Map<String, Object> params) {
        record("gamedreamerEvent " + event + (params == null ? "" : " " + params));
    }

    public static void gamedreamerLineShare(Activity activity, String message) {
        record("gamedreamerLineShare " + message);
    }

    public static void gamedreamerFacebookShare(Activity activity, GDShareFacebookContent content, GamedreamerFacebookShareListener listener) {
        record("gamedreamerFacebookShare " + content);
        listener.onFacebookShare(0);
    }

    public static void gamedreamerFacebookShareImage(Activity activity, Bitmap bitmap, GamedreamerFacebookShareListener listener) {
        record("gamedreamerFacebookShareImage " + bitmap.getWidth() + "x" + bitmap.getHeight());
        listener.onFacebookShare(0);
    }

    public static void facebookGetFriList(Activity activity, GDGetFBFriendsMode mode, GamedreamerFacebookGetInvitableFriListener listener) {
        record("facebookGetFriList " + mode);
        listener.onResult(new ArrayList<GDFBFriend>());
    }

    public static void gamedreamerCheckPurchase(Activity activity) {
        record("gamedreamerCheckPurchase");
    }

    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        record("gamedreamerSaveRoleName " + roleId + ", " + roleName + ", " + roleLevel);
    }

    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        record("gamedreamerStartGameForEventRecorded");
    }

    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        record("gamedreamerNewRoleName " + roleId + ", " + roleName);
    }
}
