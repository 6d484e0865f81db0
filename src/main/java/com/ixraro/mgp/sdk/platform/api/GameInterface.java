/*
 * Everything the game can ask of the SDK: start-up, login and account, server and role reports,
 * goods and payment, exit and user screens, permissions, BaaS functions, server lists and sharing.
 * Each method returns void except the two availability checks and pluginAvailable, so any result
 * must come back by another path, such as the OnResultCallback passed to initSDK.
 */
package com.ixraro.mgp.sdk.platform.api;

import android.graphics.Bitmap;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.bean.FBFriend;
import com.ixraro.mgp.sdk.platform.bean.Goods;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏调用接口
 */
public interface GameInterface {
    /**
     * The callback receives each result as JSON text, as OnResultCallback describes.
     */
    void initSDK(OnResultCallback callback);

    void login();

    void showBindingView();

    void isAuthention();

    void otherVerify(String authId);

    void tokenVerify(boolean isSuccess, String accountId, String channelId, String tokenInfo);

    void enterServer(int serverId, String serverName);

    void gameStarted(String roleId, String roleName, int roleLevel, String partyName, int balance, int vipLevel, long roleCreateTime);

    void getHost();

    void goodsData();

    void roleCreate(String roleId, String roleName, int roleLevel, long roleCreateTime);

    void roleUpgrade(int roleLevel);

    void replaceOrder();

    /**
     * Takes the raw number; ApiCode.getCode() yields the same numbers 1 to 5.
     */
    boolean apiAvailable(int apiCode);

    /**
     * Enum form of the check above.
     */
    boolean apiAvailable(ApiCode apiCode);

    void payHistory(int startIndex, int endIndex);

    void payHistoryView();

    void payWilful(String goodsId, double totalPrice, String pushInfo, int balance, int vipLevel);

    /**
     * Buys by goods id; the overload below takes a whole Goods object instead.
     */
    void pay(String goodsId, String pushInfo, int balance, int vipLevel);

    void pay(Goods goods, int balance, int vipLevel);

    void logout();

    void exit();

    void userCenter();

    void switchUser();

    void serviceCenter();

    void gameEvent(String order, String topic, String content);

    void fps(int fps);

    void killGame();

    void showToast(String toast);

    void currencyReqMet(String pluginid, String methodname, String... params);

    void currencyReqMetJson(String pluginid, String methodname, String json);

    void channelExtend(String methodId, String json);

    boolean pluginAvailable(String pluginName);

    void callFunctionBaas(int requestMode, String functionPath, String label, boolean defaultParams, Map<String, String> headParams, JSONObject requestParams, boolean useBaasLogin);

    void baasTokenVerify(boolean isSuccess);

    /**
     * Permissions are passed as varargs after the four dialog texts and the flag.
     */
    void permissionReRequest(String title, String msg, String cancel, String go_setting, boolean forceLoad, String... permissions);

    void checkServer(String serverId);

    void serverList();

    void startGameEvent();

    void shareFacebook(String url);

    void shareFacebookPicture(Bitmap sharePhoto);

    void shareLine(String msg);

    void checkPurchase();

    void getFacebookFriends(boolean isInvited);

    void facebookInviteWithFriends(String title, String msg, List<FBFriend> fbFriendList);
}
