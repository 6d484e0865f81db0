/*
 * Sends the platform's HTTP requests through one shared instance. initialize stores the config and
 * sets up CYSecurity, and gateway builds each signed POST, unwraps the {"code","msg","data"} reply
 * and reports through an OnRequestListener. goodsList, requestBuyHistory and requestVerifyOrder
 * build their bodies and call gateway. requestBaasToken goes to a separate BaaS URL, sends only an
 * app-id header, and on success replays a saved BaaS call.
 */
package com.ixraro.mgp.sdk.platform.network;

import android.app.Application;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台网络请求：网关请求带CYSecurity的签名请求头，应答为 {"code": 0, "msg": ..., "data": ...}
 */
public class NetCenter {
    /**
     * Request method value passed to BeanRequest.
     */
    private static final int POST = 1;
    /**
     * Built eagerly; config stays null until initialize, so initialize must run before any
     * request.
     */
    private static final NetCenter NET_CENTER = new NetCenter();
    private PlatformConfig config;

    public static NetCenter getInstance() {
        return NET_CENTER;
    }

    public void initialize(Application application, PlatformConfig config) {
        this.config = config;
        PlatformConfig.Param param = config.getParam();
        // Sets up CYSecurity with the app key and secret, the two channel ids, a debug flag that
        // is true only in DEBUG mode, and the device id known at this moment.
        CYSecurity.getInstance().init(application, param.getAppKey(), param.getAppSecret(), param.getCmbiChannelId(),
                param.getChannelId(), config.getMode() == PlatformConfig.Mode.DEBUG, config.getDeviceId());
    }

    /**
     * 向网关POST请求体，code为0时把data的文本交给listener
     */
    private void gateway(String path, final JSONObject body, final OnRequestListener<String> listener) {
        // path selects the URL through HOST.gateway and also serves as the request tag in the
        // callbacks.
        BeanRequest<String> request = new BeanRequest<>(POST, HOST.gateway(config, path), path, new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(Object tag, String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // A missing code reads as -1 and counts as failure. For {"code":0,"data":[1]}
                    // the listener gets "[1]"; if data is absent, opt returns null and
                    // String.valueOf passes on the text "null".
                    if (answer.optInt("code", -1) == 0) {
                        listener.onSuccess(String.valueOf(answer.opt("data")));
                    } else {
                        // A missing msg gives "" to onFailed.
                        listener.onFailed(answer.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is reported as failure with the parser
                    // message.
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onHandleError(Object tag, int errorCode, String errorMsg) {
                PlatformLog.ee(tag + " failed: " + errorCode + " " + errorMsg);
                // Transport errors are logged with the tag, then only the message reaches the
                // listener.
                listener.onFailed(errorMsg);
            }

            @Override
            public void onHandleFinish(Object tag) {
                // Passed through so the listener's onFinish runs for both success and error.
                listener.onFinish();
            }
        });
        request.setRequestBody(body);
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // The headers are built from the same body text that is sent, so a change to the
                // body after this point would not match them.
                return CYSecurity.getInstance().getHeader(body.toString());
            }
        });
        // The first argument is 10 * 1000 = 10000.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        Volley.getInstance().execute(request);
    }

    public void goodsList(final OnRequestListener<GoodsList> listener) {
        // Sends an empty JSON object as the body.
        gateway(HOST.PRODUCT_LIST, new JSONObject(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // data must be JSON array text: "null" or an object fails here, and so does
                    // any item missing a required goods field, giving onFailed instead of
                    // onSuccess.
                    listener.onSuccess(new GoodsList(new org.json.JSONArray(result)));
                } catch (JSONException e) {
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }

            @Override
            public void onFinish() {
                // Passed through so the caller sees the end of the request whatever the outcome.
                listener.onFinish();
            }
        });
    }

    public void requestBuyHistory(GameInfo gameInfo, int startIndex, int endIndex, OnRequestListener<String> listener) {
        try {
            // A null uid is dropped from the body, because put with a null value removes the key.
            gateway(HOST.ORDER_LIST, new JSONObject().put("uid", gameInfo.getGameUid())
                    .put("start", startIndex).put("end", endIndex), listener);
        } catch (JSONException e) {
            // If building the body throws, the listener fails at once and nothing is sent.
            listener.onFailed(e.getMessage());
        }
    }

    public void requestVerifyOrder(String uid, String orderId, String goodsRegisterId, double price,
                                   OnRequestListener<String> listener) {
        try {
            // A NaN or infinite price makes put throw, so the request is never sent and onFailed
            // gets the message.
            gateway(HOST.VERIFY_ORDER, new JSONObject().put("uid", uid).put("order_id", orderId)
                    .put("goods_register_id", goodsRegisterId).put("price", price), listener);
        } catch (JSONException e) {
            listener.onFailed(e.getMessage());
        }
    }

    /**
     * 用登录结果换取BaaS token，再发出登录前保存的BaaS请求
     */
    public void requestBaasToken(final GameBaas gameBaas, String loginResult) {
        // Holds only the app-id header; no CYSecurity headers are added to this request.
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-CY-AppId", gameBaas.getAppid());
        // Uses the BaaS URL built by HOST and the call's label as the tag.
        BeanRequest<String> request = new BeanRequest<>(POST, HOST.getBaasURL(config, HOST.BAAS_TOKEN_LOGIN),
                gameBaas.getLabel(), new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(Object tag, String result) {
                try {
                    // The reply must hold a "token" string; it is saved on gameBaas before the
                    // replay, which runs with the token set.
                    gameBaas.setCyToken(new JSONObject(result).getString("token"));
                } catch (JSONException e) {
                    gameBaas.getCallback().onHandleError(tag, -1, e.getMessage());
                    // Returns so the saved call is not replayed without a token.
                    return;
                }
                // Replays the BaaS call saved before login with all its saved arguments, so its
                // result reaches the saved callback.
                BaasImpl.getInstance().callFunctionBaas(gameBaas.getRequestMode(), gameBaas.getUrl(), gameBaas.getLabel(),
                        gameBaas.isDefaultParams(), gameBaas.getHeadParams(), gameBaas.getRequestParams(), gameBaas.getCallback());
            }

            @Override
            public void onHandleError(Object tag, int errorCode, String errorMsg) {
                // Errors go to the saved BaaS callback, not to a listener.
                gameBaas.getCallback().onHandleError(tag, errorCode, errorMsg);
            }

            @Override
            public void onHandleFinish(Object tag) {
            }
        });
        try {
            // The body is the "data" object of loginResult; bad JSON or a missing data key ends
            // here with an error, and the request is not sent.
            request.setRequestBody(new JSONObject(loginResult).getJSONObject("data"));
        } catch (JSONException e) {
            gameBaas.getCallback().onHandleError(gameBaas.getLabel(), -1, e.getMessage());
            return;
        }
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // Returns the same map for every label.
                return headers;
            }
        });
        Volley.getInstance().execute(request);
    }
}
