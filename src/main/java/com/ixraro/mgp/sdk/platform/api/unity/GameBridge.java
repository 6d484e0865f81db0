/*
 * Exposes static entry points that Unity calls to drive the Android platform SDK. Nearly every
 * method forwards its arguments unchanged to the PlatformGame.game() instance. The two exceptions
 * are the eleven-argument pay, which first packs its arguments into a Goods, and callFunctionBaas,
 * which parses JSON strings into a flat parameter map and a header object. The only shared state
 * is the static result callback: setCallback stores it and initSDK hands it to the platform, so
 * setCallback must run before initSDK or the platform receives null.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity直接调用的类，来自客户端的调用
 * 
 * @see 该类是给U3D与安卓JAVA交互的访问类(U3D调用本类相关的静态方法可完成相关交互)
 */
public class GameBridge {
	/**
	 * Held statically so the callback Unity registers lasts between calls. It is read only by
	 * initSDK, so assigning a new one after initSDK does not change the object already passed to
	 * the platform.
	 */
	private static OnResultCallback callback;

	public static void setCallback(OnResultCallback callback) {
		GameBridge.callback = callback;
	}

	public static void initSDK() {
		// Passes whatever callback is currently stored, which is null unless setCallback ran
		// first.
		PlatformGame.game().initSDK(callback);
	}

	public static void login() {
		PlatformGame.game().login();
	}

	public static void tokenVerify(boolean modeBaas, String userName, String userId, String sessionId) {
		PlatformGame.game().tokenVerify(modeBaas, userName, userId, sessionId);
	}

	public static void enterServer(int gsn, String roleName) {
		PlatformGame.game().enterServer(gsn, roleName);
	}

	public static void gameStarted(String userName, String roleId, int level, String roleName, int vip, int gsn,
			long energyNumber) {
		PlatformGame.game().gameStarted(userName, roleId, level, roleName, vip, gsn, energyNumber);
	}

	public static void getHost() {
		PlatformGame.game().getHost();
	}

	public static void goodsData() {
		PlatformGame.game().goodsData();
	}

	public static void isAuthention() {
		PlatformGame.game().isAuthention();
	}

	public static void showBindingView() {
		PlatformGame.game().showBindingView();
	}

	public static void otherVerify(String caseId) {
		PlatformGame.game().otherVerify(caseId);
	}

	public static void roleCreate(String roleId, String roleName, int level, long energyNumber) {
		PlatformGame.game().roleCreate(roleId, roleName, level, energyNumber);
	}

	public static void roleUpgrade(int level) {
		PlatformGame.game().roleUpgrade(level);
	}

	public static void replaceOrder() {
		PlatformGame.game().replaceOrder();
	}

	/**
	 * The int code goes to the platform unchanged, and its boolean answer is returned directly to
	 * the Unity caller.
	 */
	public static boolean apiAvailable(int apiCode) {
		return PlatformGame.game().apiAvailable(apiCode);
	}

	public static void payHistory(int number, int money) {
		PlatformGame.game().payHistory(number, money);
	}

	public static void payHistoryView() {
		PlatformGame.game().payHistoryView();
	}

	public static void payWilful(String productId, double accountRecharge, String productName, int money, int name) {
		PlatformGame.game().payWilful(productId, accountRecharge, productName, money, name);
	}

	/**
	 * This four-argument overload forwards its values directly; only the eleven-argument overload
	 * below builds a Goods.
	 */
	public static void pay(String productId, String productName, int accountRecharge, int pproductName) {
		PlatformGame.game().pay(productId, productName, accountRecharge, pproductName);
	}

	public static void pay(String productName, int productPrice, String productType, String productId, double productChannelId,
			String buttonDef, String callbackUrl, String productCount, int productNumber, int productNumber2,
			int productNumber3) {
		// The first five arguments go to the Goods constructor. After that, buttonDef becomes the
		// goods icon, callbackUrl the description, productCount the push info and productNumber
		// the type.
		Goods goods = new Goods(productName, productPrice, productType, productId, productChannelId);
		goods.setGoodsIcon(buttonDef).setGoodsDescribe(callbackUrl).setPushInfo(productCount).setType(productNumber);
		// productNumber2 and productNumber3 are not stored in the Goods; they travel beside it to
		// the platform pay call.
		PlatformGame.game().pay(goods, productNumber2, productNumber3);
	}

	public static void exit() {
		PlatformGame.game().exit();
	}

	public static void logout() {
		PlatformGame.game().logout();
	}

	public static void switchUser() {
		PlatformGame.game().switchUser();
	}

	public static void userCenter() {
		PlatformGame.game().userCenter();
	}

	public static void serviceCenter() {
		PlatformGame.game().serviceCenter();
	}

	public static void gameEvent(String key, String playerName, String type) {
		PlatformGame.game().gameEvent(key, playerName, type);
	}

	public static void killGame() {
		PlatformGame.game().killGame();
	}

	public static void fps(int fps) {
		PlatformGame.game().fps(fps);
	}

	public static void showToast(String message) {
		PlatformGame.game().showToast(message);
	}

	/**
	 * With no extra arguments from the caller, args is an empty array, and it is forwarded as that
	 * array.
	 */
	public static void currencyReqMet(String pluginName, String methodName, String... args) {
		PlatformGame.game().currencyReqMet(pluginName, methodName, args);
	}

	public static void currencyReqMetJson(String pluginName, String methodName, String json) {
		PlatformGame.game().currencyReqMetJson(pluginName, methodName, json);
	}

	public static void channelExtend(String key, String value) {
		PlatformGame.game().channelExtend(key, value);
	}

	public static boolean pluginAvailable(String plugin) {
		return PlatformGame.game().pluginAvailable(plugin);
	}

    /**
     * A null or empty paramsJson or headersJson leaves the matching argument null rather than an
     * empty map or object. Malformed JSON throws JSONException, which is printed and ends the
     * method, so neither the platform call nor the Complete log line runs.
     */
    public static void callFunctionBaas(int requestCode, String functionName, String method, boolean needToken, String paramsJson, String headersJson, boolean is_else) {
        PlatformLog.dd("Unity callFunctionBaas() -> start");
        try {
            Map<String, String> params = null;
            JSONObject headers = null;
            if(TextUtils.isEmpty(paramsJson) == false) {
                JSONObject jsonParams = new JSONObject(paramsJson);
                // The stack carries the object for JsonToMap to pop; starting with one pushed
                // element matches the single pop each call makes on entry.
                Stack<JSONObject> outer = new Stack<>();
                outer.push(jsonParams);
                // A fresh HashMap receives every flattened pair, and that same instance is
                // returned.
                params = JsonToMap(outer, new HashMap<String, String>());
            }
            
            if(TextUtils.isEmpty(headersJson) == false) {
                headers = new JSONObject(headersJson);
            }
            PlatformGame.game().callFunctionBaas(requestCode, functionName, method, needToken, params, headers, is_else);

            PlatformLog.dd("Unity callFunctionBaas() -> Complete");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Flattens nested JSON objects into a single key/value map
    private static Map<String, String> JsonToMap(Stack<JSONObject> inner, Map<String, String> params) throws IOException, JSONException {
        if(null == inner && null == inner.pop())
            return null;

        // Each call consumes the top of the stack, which is the object its caller has just pushed.
        JSONObject jsonParams = inner.pop();
        Iterator<String> iterator = jsonParams.keys();
        while(iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonParams.get(key);
            // A nested object is pushed and handled by a recursive call that writes into the same
            // map, so its keys land at top level with no prefix, and a later key with the same
            // name overwrites an earlier one. Example: {'a':1,'b':{'c':'x'}} yields a='1' and
            // c='x', with no entry for b.
            if(value instanceof JSONObject) {
                inner.push( (JSONObject) value);
                JsonToMap(inner, params);
            } else {
                // Each non-object value is stored as its String.valueOf text, so 1 becomes '1',
                // JSONObject.NULL becomes 'null' and an array becomes its JSON text.
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }
    
	public static void permissionReRequest(String title, String reason, String reasonBtn1, String reasonBtn2, boolean isSettingReason, String... permission) {
		PlatformGame.game().permissionReRequest(title, reason, reasonBtn1, reasonBtn2, isSettingReason, permission);
	}
}
