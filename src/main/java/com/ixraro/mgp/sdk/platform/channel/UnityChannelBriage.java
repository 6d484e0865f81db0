/*
 * Provides the static entry points that Unity calls and the path that sends results back to it.
 * getHost picks a host-list URL by config mode, and download fetches it on a new thread, turning
 * the first entry of type 2 into a success JSON or reporting a failure JSON. gameEvent and
 * roleUpgradegameEvent translate game-side codes and levels into event names on
 * PlatformGame.game(), and shareOversea and payPointCard route share and pay requests there too.
 * Results from download and shareOversea return through sendCallback, which calls UnitySendMessage
 * by reflection on a fixed object and method name.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.CY_GDEventType;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.network.HOST;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**unity与android的交互接口桥接类**/
public class UnityChannelBriage {
    /**
     * 获取服务器地址
     */
    public static void getHost() {
        // Mode 1 selects the test host list; any other mode value uses the normal list. Either URL
        // passes through HOST.resolve before download gets it.
        if (PlatformGame.config().mode() == 1) {
            download(HOST.resolve("https://cdn.host.example/common/host_test.json"));
        } else {
            download(HOST.resolve("https://cdn.host.example/common/host.json"));
        }
    }

    /**
     * 从配置文件中下载服务器地址
     */
    public static void download(final String url) {
        // The request runs on a new thread, so getHost returns at once and the result reaches
        // Unity only through sendCallback, called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PlatformLog.d("download step1" + url);
                    URL realUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
                    // A 5000 ms limit on both connect and read means a stalled server raises a
                    // timeout, which the catch block turns into the GetHostFail2 callback.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    PlatformLog.d("download step2");
                    // Any status other than 200 is a failure, reported below.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        PlatformLog.d("download step3");
                        StringBuilder builder = new StringBuilder();
                        PlatformLog.d("download step4");
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                        PlatformLog.d("download step5");
                        String str = null;
                        // Lines are joined with no separator, which keeps the JSON valid because
                        // line breaks there are only whitespace between tokens.
                        while ((str = bufferedReader.readLine()) != null) {
                            PlatformLog.d("download step6");
                            builder.append(str);
                        }
                        bufferedReader.close();
                        conn.disconnect();
                        String result = builder.toString();
                        // The body must be a top-level JSON array. Anything else throws and is
                        // caught below, which reports the failure.
                        JSONArray jsonArray = new JSONArray(result);//JSONArray 外层是方括号
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            System.out.println(jsonObject.get("type") + "=");
                            // type has to parse as an Integer: a value such as "2" or 2.0 makes
                            // this cast throw, which ends in the catch block's failure callback.
                            int type = (int) jsonObject.get("type");
                            // Only the first entry with type 2 is used, and the return stops the
                            // failure message below from also being sent. Example:
                            // [{"type":1},{"type":2,"serverlist":"a","resource":"b"}] gives a
                            // success callback with serverlist_url "a" and resource_url "b".
                            if (type == 2) {
                                JSONObject objRaw = new JSONObject();
                                objRaw.put("state_code", ResultCode.HOST_SUCCESS.getCode());
                                objRaw.put("message", "GetHostSuc");
                                JSONObject objData = new JSONObject();
                                // host, desp and port are always sent as empty strings, so the
                                // receiver gets addresses only from the two URL fields.
                                objData.put("host", "");
                                objData.put("desp", "");
                                objData.put("port", "");
                                // get throws JSONException if serverlist or resource is absent,
                                // and that also ends in the failure callback.
                                objData.put("serverlist_url", jsonObject.get("serverlist"));
                                objData.put("resource_url", jsonObject.get("resource"));
                                objData.put("status", 1);
                                objRaw.put("data", objData);
                                String hostResult = objRaw.toString();
                                PlatformLog.d("getHost：" + hostResult);
                                sendCallback(hostResult);
                                return;
                            }
                        }
                        // Reached when no entry has type 2, including an empty array; this gives
                        // GetHostFail1, which is distinct from the catch block's GetHostFail2.
                        JSONObject objRaw = new JSONObject();
                        objRaw.put("state_code", ResultCode.HOST_FAILED.getCode());
                        objRaw.put("message", "GetHostFail1");
                        String hostResult = objRaw.toString();
                        PlatformLog.d("getHost：" + hostResult);
                        sendCallback(hostResult);
                    } else {
                        // Throwing here sends non-200 answers to the same GetHostFail2 callback as
                        // network and parse errors.
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PlatformLog.d("download error3");
                    sendCallback("{\"state_code\":1102,\"message\":\"GetHostFail2\"}");
                }
            }
        }).start();
    }

    /**
     * 玩家升级
     *
     * @param level
     */
    public static void roleUpgradegameEvent(int level) {
        PlatformLog.d("stsdk_gameEvent: roleUpgradegameEvent");
        // The level becomes a string under af_key with event af_level_achieved; for example level
        // 30 sends {"af_key": "30"}.
        PlatformGame.game().gameEvent(CY_GDEventType.GD_EVENT_LEVEL_ACHIEVED, CY_GDEventType.CY_GD_EVENT_PARAM_KEY, level + "");
    }

    /**
     * 游戏事件
     *
     * @param eventString
     */
    public static void gameEvent(String eventString) {
        try {
            // A non-numeric string throws NumberFormatException, which is caught and printed
            // below, and a numeric code with no case falls through and sends nothing. Example:
            // "10036" sends tutorial_begin with no parameters.
            int eventCode = Integer.parseInt(eventString);
            switch (eventCode) {
                case 10008:
                    PlatformLog.d("stsdk_gameEvent: EvenStartDownloadSRC");
                    PlatformGame.game().gameEvent(CY_GDEventType.GD_EVENT_START_DOWNLOAD_SRC, null, null);
                    break;
                case 10023:
                    PlatformLog.d("stsdk_gameEvent: EvenFinishDownloadSRC");
                    PlatformGame.game().gameEvent(CY_GDEventType.GD_EVENT_FINISH_DOWNLOAD_SRC, null, null);
                    break;
                case 10036:
                    PlatformLog.d("stsdk_gameEvent: EventTutorial_begin");
                    PlatformGame.game().gameEvent(CY_GDEventType.GD_EVENT_TUTORIAL_BEGIN, null, null);
                    break;
                case 10053:
                    PlatformLog.d("stsdk_gameEvent: EventTutorial_completion");
                    PlatformGame.game().gameEvent(CY_GDEventType.GD_EVENT_TUTORIAL_COMPLETE, null, null);
                    break;
                // Codes 10107 to 10112 send literal event names instead of CY_GDEventType
                // constants.
                case 10107:
                    PlatformLog.d("stsdk_gameEvent: banghui");
                    PlatformGame.game().gameEvent("cut", null, null);
                    break;
                case 10108:
                    PlatformLog.d("stsdk_gameEvent: qianchunbailian");
                    PlatformGame.game().gameEvent("thousand", null, null);
                    break;
                case 10109:
                    PlatformLog.d("stsdk_gameEvent: everydaysignin");
                    PlatformGame.game().gameEvent("award", null, null);
                    break;
                case 10110:
                    PlatformLog.d("stsdk_gameEvent: shenwureward");
                    PlatformGame.game().gameEvent("pet", null, null);
                    break;
                case 10111:
                    PlatformLog.d("stsdk_gameEvent: goldtree");
                    PlatformGame.game().gameEvent("buy", null, null);
                    break;
                case 10112:
                    PlatformLog.d("stsdk_gameEvent: activity");
                    PlatformGame.game().gameEvent("achie", null, null);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 海外版分享
     *
     * @param json
     */
    public static void shareOversea(String json) {
        PlatformLog.d("shareOversea：" + json);
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Icon path and title are read only so that getString throws when they are absent;
            // their values are discarded.
            jsonObj.getString("wechatShareIconPath");
            String wechatShareDes = jsonObj.getString("wechatShareDes");
            jsonObj.getString("wechatShareTitle");
            String wechatShareUrl = jsonObj.getString("wechatShareUrl");
            int wechatShareScene = jsonObj.getInt("wechatShareScene");
            int wechatShareContentType = jsonObj.getInt("wechatShareContentType");
            // Scene 0 shares the description text to Line. Scene 1 goes to Facebook, as a picture
            // for content type 1 or as a link for type 3. Other scene or type values share nothing
            // but still reach the callback below.
            if (wechatShareScene == 0) {
                PlatformLog.d("shareOversea：line " + wechatShareDes);
                PlatformGame.game().shareLine(wechatShareDes);
            } else if (wechatShareScene == 1) {
                if (wechatShareContentType == 1) {
                    try {
                        PlatformLog.d("shareOversea：fb photo " + wechatShareUrl);
                        // For content type 1, wechatShareUrl is used as a local file path and
                        // decoded into a Bitmap; an exception while reading is only logged, and
                        // the callback below still runs.
                        FileInputStream fis = new FileInputStream(wechatShareUrl);
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        fis.close();
                        PlatformGame.game().shareFacebookPicture(bitmap);
                    } catch (Exception e) {
                        PlatformLog.d(e.getMessage());
                    }
                } else if (wechatShareContentType == 3) {
                    PlatformLog.d("shareOversea：fb content " + wechatShareUrl);
                    PlatformGame.game().shareFacebook(wechatShareUrl);
                }
            }
            // A fixed string is sent whatever the share result; a JSONException above skips both
            // the share and this callback.
            String callbackMessage = "dfdf";
            sendCallback(callbackMessage);
        } catch (JSONException e) {
            System.out.println("异常");
        }
    }


    /**
     * 点卡支付
     * @param goodsId
     * @param quantity
     */
    public static void payPointCard(int goodsId, int quantity) {
        PlatformLog.d("payPointCard");
        // The Goods is built from empty strings and zeros, with setType(3) as its only set value;
        // goodsId and quantity go to pay as separate arguments.
        Goods goods = new Goods("", 0, "", "", 0.0);
        goods.setType(3);
        PlatformGame.game().pay(goods, goodsId, quantity);
    }

    /**
     * Unity方面提供的回调接口
     * @param objClassFullName
     * @param function
     * @param paras
     */
    public static void callUnity(String objClassFullName, String function, String paras) {
        try {
            // UnityPlayer is looked up by name at run time. If the class or method is missing, or
            // the call fails, each exception is caught and discarded, so no message is sent and
            // nothing is reported.
            Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the receiver argument is ignored; the three strings
            // are the target object name, the method name and the message.
            method.invoke(clazz, objClassFullName, function, paras);
        } catch (ClassNotFoundException ex) {
        } catch (NoSuchMethodException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InvocationTargetException ex) {
        }
    }

    public static void sendCallback(String callbackMessage) {
        // All callbacks target the Unity object cysdk_cb_obj and its onCommonResult method, so the
        // Unity scene needs an object by that name to receive them.
        String androidListenerObjName = "cysdk_cb_obj";//Unity方面，用于回调的接口对象名称
        String unityMethodName = "onCommonResult";
        callUnity(androidListenerObjName, unityMethodName, callbackMessage);
    }
}
