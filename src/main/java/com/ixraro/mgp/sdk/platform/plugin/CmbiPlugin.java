/*
 * Implements the Cmbi callbacks with empty bodies. Every lifecycle hook and every logging or event
 * method except gameEvent does nothing, so calls reach no tracking code. gameEvent hands its
 * arguments unchanged to the AbstractPlugin implementation. The constructor keeps the context and
 * ignores the config, and no method here reads the stored context.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;

public class CmbiPlugin extends AbstractPlugin implements Cmbi {
    /**
     * Assigned once in the constructor; nothing in this class reads it afterwards.
     */
    private Context mContext;

    /**
     * cfg is neither stored nor read.
     */
    public CmbiPlugin(Context ctx, PlatformConfig cfg) {
        mContext = ctx;
    }

    @Override
    public void gameEvent(String eventId, String eventParam, String eventLabel) {
        // Delegating keeps whatever handling AbstractPlugin gives game events; no extra work is
        // done here.
        super.gameEvent(eventId, eventParam, eventLabel);
    }

    /**
     * The lifecycle hooks from here through onDestroy are empty, so the plugin creates, saves and
     * restores no state of its own.
     */
    @Override
    protected void onAppCreate() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle state) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void registerBtnLog() {

    }

    @Override
    public void loginBtnLog() {

    }

    /**
     * All payment details passed in, including status and message, are discarded.
     */
    @Override
    public void payBtnLog(int needPay, String payway, int status, String msg) {

    }

    @Override
    public void registerLog(String resultcode) {

    }

    @Override
    public void loginLog(String uid, int game_id, String server_id) {

    }

    /**
     * This void callback returns nothing and makes no request; it shares only its name with HOST's
     * private URL builder.
     */
    @Override
    public void getHost() {

    }

    @Override
    public void pageBtn(String page, String type) {

    }

    @Override
    public void serviceCenter() {

    }

    @Override
    public void userCenter() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void switchUser() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void tokenVerify(boolean result) {

    }

    @Override
    public void sdkInterface(String button, String content) {

    }

    @Override
    public void startLog() {

    }

    @Override
    public void login() {

    }

    @Override
    public void enterServer() {

    }

    @Override
    public void roleCreate() {

    }

    @Override
    public void roleUpgrade() {

    }

    /**
     * The order id and goods are ignored, so no payment is recorded.
     */
    @Override
    public void pay(String orderId, Goods goods) {

    }

    @Override
    public void gameStarted() {

    }

    @Override
    public void fps(int fps) {

    }

    /**
     * The stack trace and its type are dropped without being logged.
     */
    @Override
    public void crashError(String stack_trace, String type) {

    }

    /**
     * Empty like the other callbacks, so a replacement order triggers no action.
     */
    @Override
    public void replaceOrder() {

    }
}
