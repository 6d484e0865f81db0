/*
 * Relays SDK outcomes such as init, login, user switch, payment, sharing, permissions and BaaS
 * results to the game as JSON strings, through one OnResultCallback held by a process-wide
 * singleton. init must run first, since it supplies the callback, config, game info, dispatcher
 * and other collaborators that later calls read. Many event methods first notify the
 * PluginDispatcher when one is set, then wrap a ResultCode and payload into {state_code, message,
 * data} and pass it to callBackResult, which delivers on the main thread. Login-type results can
 * be routed through the BaaS path when GameBaas has BaaS login on, and a platform payment success
 * goes to server order verification before any pay result is built.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;
import com.ixraro.mgp.sdk.platform.utils.DesUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHandle {
    /**OnResultCallback*/
    private OnResultCallback callback;
    /**PluginDispatcher*/
    private PluginDispatcher dispatcher;
    /**Handler*/
    private Handler handler = new Handler(Looper.getMainLooper());
    /**PlatformConfig*/
    private PlatformConfig config;
    /** GameInfo*/
    private GameInfo gameInfo;
    /** cmbi*/
    private Cmbi cmbi;
    /**上下文*/
    private Application mApplication;
    /**Baas*/
    private GameBaas gameBaas;

    /**
     * Eagerly created single instance; all of its fields stay null until init runs.
     */
    private static final ChannelHandle CHANNEL_HANDLE=new ChannelHandle();

    /**
     * Returns the shared instance whether or not init has run; before init, callback, config and
     * gameInfo are still null.
     */
    public static ChannelHandle getHandle(){
        return CHANNEL_HANDLE;
    }


    /**
     * Stores every collaborator on the singleton and returns the same instance so setup can chain;
     * calling it again replaces all of them, including the callback that later results go to.
     */
    protected ChannelHandle init(Application application, PlatformConfig config, GameInfo gameInfo,
                                 PluginDispatcher pluginDispatcher, Cmbi cmbi, GameBaas gameBaas, OnResultCallback callback){
        this.cmbi = cmbi;
        this.config = config;
        this.gameInfo = gameInfo;
        this.gameBaas = gameBaas;
        this.callback = callback;
        this.mApplication = application;
        this.dispatcher = pluginDispatcher;
        return this;

    }
    /**
     * 所有的回调统一在该方法完成
     */
    private void callBackResult(final String resultData){
        //runnable回调到主线程，这个可以通过handler实现，最简单，当然也可以Activity.runOnUiThread实现
        PlatformLog.d("callBackResult = " + resultData);

        // Thread id 1 is taken as the main thread: there the callback runs at once and
        // synchronously, otherwise the result is posted to the main-looper handler and delivered
        // later, in the order posts were made.
        if (Thread.currentThread().getId() == 1) {
            //当前执行线程就是主线程
            callback.onResult(resultData);
        } else {
            //当前执行线程为子线程
            PlatformLog.d("callBackResult(),this is work thread,post to main thread");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultData);
                }
            });
        }
    }

    /**
     * 初始化成功的调用，
     */
    public void initSuccess(){
        // Plugins hear of init through the dispatcher before config records the new state and
        // before the game gets INIT_SUCCESS with an empty data object.
        if(dispatcher!=null){
            dispatcher.initSuccess();
        }
        String resultData = getCommonResult(ResultCode.INIT_SUCCESS,new JSONObject());
        config.initSuccess();
        callBackResult(resultData);
    }
    /**
     * 初始化失败的调用
     */
    public void initFailed(){
        if(dispatcher!=null){
            dispatcher.initFailed();
        }
        String resultData = getCommonResult(ResultCode.INIT_FAILED,new JSONObject());
        config.initFailed();
        callBackResult(resultData);
    }

    /**
     * 初始化失败的调用
     */
    public void initFailed(int errorCode, String error){
        // Same flow as the no-argument overload, but data carries the error, e.g. (1001,
        // "timeout") gives {"err_code":1001,"message":"timeout"}; a null message leaves the
        // message key out, as org.json put with null removes it.
        if(dispatcher!=null){
            dispatcher.initFailed();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("err_code", errorCode);
            jsonObject.put("message", error);
        }catch (Exception e){
            PlatformLog.e(e);
        }
        String resultData = getCommonResult(ResultCode.INIT_FAILED,jsonObject);
        config.initFailed();
        callBackResult(resultData);
    }

    /**
     * The goods list is forwarded as the data array under GOODS_SUCCESS; the failure variant sends
     * an empty array instead.
     */
    void goodsDataSuccess(JSONArray data) {
        String resultData = getCommonResult(ResultCode.GOODS_SUCCESS, data);
        callBackResult(resultData);
    }

    void goodsDataFailed() {
        String resultData = getCommonResult(ResultCode.GOODS_FAILED, new JSONArray());
        callBackResult(resultData);
    }

    /**
     * 登录成功的调用
     */
    public void loginSuccess(Bundle result) {
        // The dispatcher is told of success even when the bundle is null and the game is then told
        // the login failed.
        if(dispatcher!=null){
            dispatcher.loginSuccess(result);
        }
        String resultData;
        // A null bundle is reported as LOGIN_FAILED through the failure path, so with BaaS login
        // on the game receives a BAASFAILED result with the BAASFAILED_60020 code instead.
        if (result != null) {
            PlatformLog.d(result.toString());
            PlatformLog.dd("Login success");
            resultData = buildLoginResult(ResultCode.LOGIN_SUCCESS, result);

        } else {
            resultData = buildLoginResult(ResultCode.LOGIN_FAILED, null);
            PlatformLog.ee("Login success，but result Bundle is null");
            setBaasFailed(resultData);
            return;
        }
        // Success goes through setBaasSuccess, which may hand the result to the BaaS token request
        // rather than calling the game directly.
        setBaasSuccess(resultData);
    }
    /**
     * 登录失败的调用
     */
    public void loginFailed() {
        if(dispatcher!=null){
            dispatcher.loginFailed();
        }
        // buildLoginResult with a null bundle yields an empty data object, so failure and cancel
        // results carry only state_code and message content.
        String resultData = buildLoginResult(ResultCode.LOGIN_FAILED, null);
        setBaasFailed(resultData);
    }
    /**
     * 登录取消的调用
     */
    public void loginCancel() {
        if(dispatcher!=null){
            dispatcher.loginCancel();
        }
        String resultData = buildLoginResult(ResultCode.LOGIN_CANCEL, null);
        // With BaaS login on, cancel is reported with the BAASFAILED_60021 code, which keeps it
        // apart from the BAASFAILED_60020 code used for failure.
        setBaasCancel(resultData);
    }
    public void shareFacebookSuccess(){
        if(dispatcher!=null){
            dispatcher.shareFacebookSuccess();
        }
        // The four share methods follow one shape: an optional dispatcher notice, then a fixed
        // ResultCode with an empty data object.
        String resultData = getCommonResult(ResultCode.SHAREFACEBOOK_SUCCESS, new JSONObject());
        callBackResult(resultData);
    }

    public void shareFacebookFailed(){
        if(dispatcher!=null){
            dispatcher.shareFacebookFailed();
        }
        String resultData = getCommonResult(ResultCode.SHAREFACEBOOK_FAILED, new JSONObject());
        callBackResult(resultData);
    }

    public void shareFacebookPictureSuccess(){
        if(dispatcher!=null){
            dispatcher.shareFacebookPictureSuccess();
        }
        String resultData = getCommonResult(ResultCode.SHAREFACEBOOKPICTURE_SUCCESS, new JSONObject());
        callBackResult(resultData);
    }

    public void shareFacebookPictureFailed(){
        if(dispatcher!=null){
            dispatcher.shareFacebookPictureFailed();
        }
        String resultData = getCommonResult(ResultCode.SHAREFACEBOOKPICTURE_FAILED, new JSONObject());
        callBackResult(resultData);
    }
    public void authState(Bundle result) {
        // Reads the boolean under key "resuleState", which Bundle returns as false when absent;
        // the code is always AUTH_SUCCESS and the boolean itself becomes data, so a false state
        // still arrives as AUTH_SUCCESS with data false.
        boolean status  = result.getBoolean("resuleState");
        String resultData = buildAuthResult(ResultCode.AUTH_SUCCESS,status);
        callBackResult(resultData);
    }

    /**
     * 换取用户成功的调用
     */
    public void switchUserSuccess(Bundle result) {
        // The dispatcher hears of success before the bundle is checked, so a null bundle leads it
        // to see switchUserSuccess followed by switchUserFailed.
        if(dispatcher!=null){
            dispatcher.switchUserSuccess(result);
        }
        if (result != null) {
            PlatformLog.d(result.toString());
            String resultData = buildLoginResult(ResultCode.SWITCH_USER_SUCCESS, result);
            // The stored user id is blanked only when init supplied an Application; without one,
            // the previous id remains stored.
            if (mApplication != null) {
                //换用户成功后清空用户id
                MbiNumberSharePreUtils.getInstance(this.mApplication).setUserId("");
            }
            setBaasSuccess(resultData);
        } else {
            PlatformLog.ee("SwitchUser success，but result Bundle is null");
            switchUserFailed();
        }

    }
    /**
     * 换取用户失败的调用
     */
    public void switchUserFailed() {
        if(dispatcher!=null){
            dispatcher.switchUserFailed();
        }
        String resuleData = buildLoginResult(ResultCode.SWITCH_USER_FAILED, null);
        setBaasFailed(resuleData);
    }

    /**
     * Any cached BaaS token is blanked before either branch runs, so the previous token is not
     * kept across the new login.
     */
    private void setBaasSuccess(String resuleData) {
        //移除本地缓存的Baas
        if (gameBaas != null){
            gameBaas.setCyToken("");
        }
        //走传过来的baas数据
        if (gameBaas != null && gameBaas.isUseBaasLogin() == true) {
            NetCenter.getInstance().requestBaasToken(gameBaas, resuleData);
        }else {
            callBackResult(resuleData);
        }
    }

    /**
     * With BaaS login on, the built login JSON is discarded and the game instead receives
     * BAASFAILED carrying the BaaS label and the BAASFAILED_60020 code.
     */
    private void setBaasFailed(String resuleData) {
        if (gameBaas != null && gameBaas.isUseBaasLogin() == true) {
            baasFailedResult(gameBaas.getLabel(), ResultCode.BAASFAILED_60020.getCode(), ResultCode.BAASFAILED_60020.getMessage());
        }else {
            callBackResult(resuleData);
        }
    }
    private void setBaasCancel(String resuleData) {
        if (gameBaas != null && gameBaas.isUseBaasLogin() == true) {
            baasFailedResult(gameBaas.getLabel(),ResultCode.BAASFAILED_60021.getCode(), ResultCode.BAASFAILED_60021.getMessage());
        }
        else {
            callBackResult(resuleData);
        }
    }
    /**
     * 充值验单成功的调用
     * @param orderId 订单号
     * @param goods 商品
     */
    public void paySuccess(String orderId, Goods goods){
        // The dispatcher hears of the platform-side success, then the order goes to verification
        // using the goods register id and price, so goods must be non-null here.
        if(dispatcher!=null){
            dispatcher.paySuccess(orderId,goods);
        }
        paySuccess(orderId,goods.getGoodsRegisterId(),goods.getGoodsPrice());
    }
    /**
     * 充值验单成功的调用
     *
     * @param point 游戏中返回的游戏币/游戏点卡剩余
     */
    public void paySuccess(String point) {
        // Reports PAY_SUCCESS directly with only the point value, skipping both the dispatcher and
        // order verification.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("point", point);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        String resultData = getCommonResult(ResultCode.PAY_SUCCESS, jsonObject);
        callBackResult(resultData);
    }

    /**
     * 充值验单成功的调用
     *
     * @param orderId 订单号
     */
    public void paySuccess(String orderId, String goodsRegisterId, double price) {
        //充值成功后进行聚点验单
        VerifyOrderImpl impl = new VerifyOrderImpl(this, gameInfo.getGameUid(), orderId, goodsRegisterId, price);
        // Nothing is sent to the game from here; the VerifyOrderImpl built above is handed to the
        // request together with this handle, the uid, order id, register id and price.
        NetCenter.getInstance().requestVerifyOrder(gameInfo.getGameUid(), orderId, goodsRegisterId, price, impl);
    }

    /**
     * 充值失败的调用
     *
     * @param orderId 订单号
     * @param goods   商品
     */
    public void payFailed(String orderId, Goods goods) {
        if(dispatcher!=null){
            dispatcher.payFailed(orderId,goods);
        }
        // Only the price is passed on; the goods register id is not part of a failure result.
        payFailed(orderId,goods.getGoodsPrice());
    }
    /**
     * 充值失败的调用
     *
     * @param orderId 订单号
     */
    public void payFailed(String orderId,double price) {
        // buildPayResult puts the uid from gameInfo, the order id and the price as a string into
        // data, e.g. ("A1", 6.0) gives {"uid":...,"order_id":"A1","price":"6.0"}.
        String resultData = buildPayResult(ResultCode.PAY_FAILED,orderId,price);
        callBackResult(resultData);
    }
    /**
     * 充值取消的调用
     *
     * @param orderId 订单号
     * @param goods   商品
     */
    public void payCancel(String orderId, Goods goods) {
        if(dispatcher!=null){
            dispatcher.payCancel(orderId,goods);
        }
        payCancel(orderId,goods.getGoodsPrice());
    }
    /**
     * 充值取消的调用
     *
     * @param orderId 订单号
     */
    public void payCancel(String orderId,double price) {
        String resultData = buildPayResult(ResultCode.PAY_CANCEL,orderId,price);
        callBackResult(resultData);
    }

    /**
     * Verification outcomes go to the dispatcher and then to the game with the same pay payload;
     * PAY_SUCCESS and PAY_FAILED are the same codes the unverified paths use.
     */
    public void payVerifySuccess(String orderId,double price){
        if(dispatcher!=null){
            dispatcher.payVerifySuccess(orderId,price);
        }
        String resultData = buildPayResult(ResultCode.PAY_SUCCESS,orderId,price);
        callBackResult(resultData);
    }

    public void payVerifyFailed(String orderId,double price){
        if(dispatcher!=null){
            dispatcher.payVerifyFailed(orderId,price);
        }
        String resultData = buildPayResult(ResultCode.PAY_FAILED,orderId,price);
        callBackResult(resultData);
    }
    /**
     * Host data is forwarded unchanged under HOST_SUCCESS; hostFailed sends an empty object.
     */
    void hostSuccess(JSONObject data){
        String resultData = getCommonResult(ResultCode.HOST_SUCCESS, data);
        callBackResult(resultData);
    }
    void hostFailed(){
        String resultData = getCommonResult(ResultCode.HOST_FAILED,new JSONObject());
        callBackResult(resultData);
    }
    /**
     * 登出的调用
     */
    public void logout() {
        // Logout clears the stored user id and the cached BaaS token without notifying the
        // dispatcher, then sends LOGOUT.
        if (mApplication != null) {
            MbiNumberSharePreUtils.getInstance(mApplication).setUserId("");
        }
        if (gameBaas != null){
            gameBaas.setCyToken("");
        }
        String resultData = getCommonResult(ResultCode.LOGOUT,new JSONObject());
        callBackResult(resultData);
    }
    void payHistorySuccess(String data){
        try {
            // data must be a JSON array string; a parse error turns the call into
            // PAY_HISTORY_FAILED with an empty array, so the game gets exactly one result either
            // way.
            JSONArray jsonArray = new JSONArray(data);
            String resultData = getCommonResult(ResultCode.PAY_HISTORY_SUCCESS, jsonArray);
            callBackResult(resultData);
        } catch (JSONException e) {
            PlatformLog.ee(e);
            String resultData = getCommonResult(ResultCode.PAY_HISTORY_FAILED, new JSONArray());
            callBackResult(resultData);
        }
    }
    /**
     * 游戏退出调用
     */
    public void exitGame() {
        // exitGame and exitShowGameDialog differ only in the dispatcher hook and the result code
        // they use.
        if(dispatcher!=null){
            dispatcher.exitGame();
        }
        String resultData = getCommonResult(ResultCode.EXIT_GAME,new JSONObject());
        callBackResult(resultData);
    }

    public void exitShowGameDialog() {
        if(dispatcher!=null){
            dispatcher.exitShowGameDialog();
        }
        String resultData = getCommonResult(ResultCode.EXIT_GAME_DIALOG,new JSONObject());
        callBackResult(resultData);
    }
    void payHistoryFailed(){
        String resultData = getCommonResult(ResultCode.PAY_HISTORY_FAILED, new JSONArray());
        callBackResult(resultData);
    }
    /**
     * Every builder uses the envelope {"state_code","message","data"}, with code and message taken
     * from the ResultCode; this overload puts an array in data, and a null array leaves the data
     * key out.
     */
    private String getCommonResult(ResultCode resultCode, JSONArray jsonArray) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state_code", resultCode.getCode());
            jsonObject.put("message", resultCode.getMessage());
            jsonObject.put("data", jsonArray);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return jsonObject.toString();
    }
    private String getCommonResult(ResultCode resultCode, JSONObject data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state_code", resultCode.getCode());
            jsonObject.put("message", resultCode.getMessage());
            jsonObject.put("data", data);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return jsonObject.toString();
    }
    /**
     * Serves auth and boolean plugin results; data holds the raw boolean rather than an object.
     */
    private String buildAuthResult(ResultCode resultCode,boolean data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state_code", resultCode.getCode());
            jsonObject.put("message", resultCode.getMessage());
            jsonObject.put("data", data);

        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return jsonObject.toString();
    }
    private String buildPayResult(ResultCode resultCode,String orderId,double price) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state_code", resultCode.getCode());
            jsonObject.put("message", resultCode.getMessage());
            JSONObject jsonData = new JSONObject();
            jsonData.put("uid", gameInfo.getGameUid());
            jsonData.put("order_id",orderId);
            jsonData.put("price", String.valueOf(price));
            jsonObject.put("data", jsonData);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return jsonObject.toString();
    }
    /**
     * Bundle entries other than channel_id and opcode, plus sdkversion, system and gamechannel,
     * are encrypted together into validateInfo, while channel_id and opcode sit beside it
     * unencrypted, giving {"validateInfo":...,"channel_id":...,"opcode":...}.
     */
    private String buildLoginResult(ResultCode resultCode, Bundle result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("state_code", resultCode.getCode());
            jsonObject.put("message", resultCode.getMessage());
            JSONObject jsonData = new JSONObject();
            JSONObject jsonDataValue = new JSONObject();
            if (result != null) {
                for (String key : result.keySet()) {
                    if ("channel_id".equals(key) || "opcode".equals(key)) {
                        continue;
                    }
                    jsonData.put(key, result.get(key));
                }

                jsonData.put("sdkversion", config.getSdkConfig().getVersionName());
                jsonData.put("system", "android");
                jsonData.put("gamechannel",config.getParam().getCmbiChannelId());
                // 加密失败时最多重试3次
                String validateInfo = "";
                int count = 0;
                // Each exception thrown by encrypt counts as one attempt; after three, the loop
                // ends and validateInfo is sent as the empty string.
                while (TextUtils.isEmpty(validateInfo) && count != 3) {
                    try {
                        DesUtil desUtil = new DesUtil();
                        validateInfo = desUtil.encrypt(jsonData.toString());
                    } catch (Exception e) {
                        PlatformLog.e(e);
                        count++;
                    }
                }
                jsonDataValue.put("validateInfo", validateInfo);
                // Bundle.getString returns null when the key is absent or not a String, and put
                // with null leaves that key out of data.
                jsonDataValue.put("channel_id", result.getString("channel_id"));
                jsonDataValue.put("opcode", result.getString("opcode"));
            }
            jsonObject.put("data", jsonDataValue);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return jsonObject.toString();
    }
    public void registerBtnLog() {
        // Registration logging is delegated straight to the Cmbi plugin supplied by init.
        cmbi.registerBtnLog();
    }

    public void registerLog(String value) {
        cmbi.registerLog(value);
    }

    public static void launchGameActivity(Activity activity) {
        launchGameActivity(activity,null);
    }

    public static void launchGameActivity(Activity activity,String gameActivity) {
        try {
            // With no explicit class name, the target is read from the application's <meta-data>
            // entry named GameActivity.
            if(TextUtils.isEmpty(gameActivity)) {
                String packageName = activity.getPackageName();
                ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                gameActivity = info.metaData.getString("GameActivity");
            }
            // Still empty means nothing was configured: a long toast tells the developer and no
            // activity is started.
            if(TextUtils.isEmpty(gameActivity)) {
                Toast.makeText(activity, "游戏GameActivity没有配置，请检查Application节点的<meta-data>", Toast.LENGTH_LONG).show();
                return;
            }
            PlatformLog.dd("GameActivity:" + activity);
            Intent intent = new Intent();
            intent.setClassName(activity, gameActivity);
            activity.startActivity(intent);
            int inId = ResourcesUtil.getAnim("splash_in");
            int outId = ResourcesUtil.getAnim("splash_out");
            // Both splash animations must resolve to ids other than -1, yet only the enter one is
            // applied; passing 0 as the exit id means no exit animation.
            if (inId != -1 && outId != -1) {
                activity.overridePendingTransition(inId, 0);
            }
        } catch (Exception e) {
            // Any exception, for instance from a class name that does not resolve to an activity,
            // ends here and is logged without rethrowing, so callers see no exception.
            PlatformLog.ee("游戏Activity启动失败");
            e.printStackTrace();
        }
    }
    /**
     * Generic entry points let plugins report any ResultCode with empty-object, given-object or
     * boolean data, bypassing the dispatcher.
     */
    public void pluginResult(ResultCode resultCode) {
        String resultData = getCommonResult(resultCode,new JSONObject());
        callBackResult(resultData);
    }
    public void pluginResult(ResultCode resultCode,JSONObject data) {
        String resultData = getCommonResult(resultCode,data);
        callBackResult(resultData);
    }
    public void pluginResult(ResultCode resultCode,boolean data) {
        String resultData = buildAuthResult(resultCode,data);
        callBackResult(resultData);
    }
    public void baasSuccessResult(String label, String result) {
        JSONObject jsonObject = null;
        try {
            // result must be a JSON object string. If parsing fails, the game gets BAASFAILED.
            jsonObject = new JSONObject(result);
            // The label is added into the parsed object, replacing any existing "label" key, e.g.
            // {"token":"x"} with label "main" becomes {"token":"x","label":"main"}.
            jsonObject.put("label", label);
            String resultData = getCommonResult(ResultCode.BAASSUCCESS,jsonObject);
            callBackResult(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
            baasFailedResult(label, ResultCode.BAASFAILED.getCode(), e.getMessage());
        }

    }

    /**
     * state_code is always BAASFAILED, so callers tell causes apart by data.errorCode, e.g. the
     * BAASFAILED_60020 or BAASFAILED_60021 codes, or BAASFAILED's own code after a parse error.
     */
    public void baasFailedResult(String label,int errorCode,String error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("error", error);
            jsonObject.put("label", label);
            String resultData = getCommonResult(ResultCode.BAASFAILED,jsonObject);
            callBackResult(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * b selects PERMISSION_SUCCESS when true and PERMISSION_SUCCESS_PART when false; the granted
     * list is carried both as the raw string and as a parsed array.
     */
    public void permissionSuccess(boolean b,String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("granted", data);
            // When ListStringToJson returns null for empty or one-character input, put leaves
            // grantedJson out and only the raw string remains.
            jsonObject.put("grantedJson", ListStringToJson(data));
            if(b)
            {
                String resultData = getCommonResult(ResultCode.PERMISSION_SUCCESS,jsonObject);
                callBackResult(resultData);
            }
            else
            {
                String resultData = getCommonResult(ResultCode.PERMISSION_SUCCESS_PART,jsonObject);
                callBackResult(resultData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * b selects PERMISSION_FAILED_ISFOREVER when true and PERMISSION_FAILED when false, with the
     * denied list carried as raw string and array.
     */
    public void permissionFailed(boolean b,String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("denied", data);
            jsonObject.put("deniedJson", ListStringToJson(data));
            if(b)
            {
                String resultData = getCommonResult(ResultCode.PERMISSION_FAILED_ISFOREVER,jsonObject);
                callBackResult(resultData);
            }
            else
            {
                String resultData = getCommonResult(ResultCode.PERMISSION_FAILED,jsonObject);
                callBackResult(resultData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Cancel always uses PERMISSION_FAILED_CANCEL, with the same denied and deniedJson payload as
     * permissionFailed.
     */
    public void permissionCancel(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("denied", data);
            jsonObject.put("deniedJson", ListStringToJson(data));
            String resultData = getCommonResult(ResultCode.PERMISSION_FAILED_CANCEL,jsonObject);
            callBackResult(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Drops the first and last characters and splits the rest on commas, trimming each part, e.g.
     * "[a, b]" gives ["a","b"]; "[]" gives an array holding one empty string, and null, empty or
     * one-character input returns null.
     */
    private JSONArray ListStringToJson(String res) {
        if (TextUtils.isEmpty(res) || res.length()<2) return null;
        String resSub = res.substring(1,res.length()-1);
        String array[] = resSub.split(",");
        JSONArray jsonArray = new JSONArray();
        for (int i=0;i<array.length;i++)
        {
            jsonArray.put(array[i].trim());
        }
        return jsonArray;
    }

    /**
     * data must be a JSON object string; if parsing fails, the error is only printed and the game
     * receives no result.
     */
    public void channelExtendResult(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String resultData = getCommonResult(ResultCode.CHANNEL_EXTEND, jsonObject);
            callBackResult(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
