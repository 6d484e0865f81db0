/*
 * Sends network requests for the game through one shared instance. init stores the GameBaas and
 * sets up resources. callFunctionBaas moves the work onto the main thread, shows a progress
 * dialog, optionally adds app id and token headers, and hands a BeanRequest to Volley. Results and
 * errors pass straight to the caller's callback, and the dialog is dismissed on finish before
 * onHandleFinish runs. init must come first, because posting from a worker thread and the default
 * headers both read mGameBaas.
 */
package com.ixraro.mgp.sdk.baas.impl;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.interfaces.Baasable;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.baas.ui.widget.CommonProgressDialog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.util.Map;

import org.json.JSONObject;

public class BaasImpl implements Baasable {

    private final String TAG = "BAAS";
    public GameBaas mGameBaas;
    /**
     * Built lazily from the stored activity on the first request, then reused by all later
     * requests.
     */
    private CommonProgressDialog commonProgressDialog;
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same
     * mGameBaas and dialog.
     */
    private static final BaasImpl BAAS = new BaasImpl();

    public static BaasImpl getInstance() {
        return BAAS;
    }

    @Override
    public void init(Application application, GameBaas mGameBaas) {
        this.mGameBaas = mGameBaas;
        ResourcesUtil.init(application);
    }

    @Override
    public void callFunctionBaas(final int requestMode, final String Url, final Object label,
                                 final boolean setDefaultHeaderInfo, final Map<String, String> headParams,
                                 final JSONObject requestParams, final OnBaasCallback callback) {
        Log.d(TAG, "callFunctionBaas() -> start");
        // The dialog is shown inside functionBaas, so it must run on the main thread;
        // worker-thread calls are posted there instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            functionBaas(requestMode, Url, label, setDefaultHeaderInfo, headParams, requestParams, callback);
        } else {
            Log.d(TAG, "callFunctionBaas(),this is work thread,post to main thread");
            // Without an activity nothing can be posted to the UI thread, so no request is sent
            // and the callback gets error 6002400 instead.
            if (null != mGameBaas && null != mGameBaas.getActivity()) {
                mGameBaas.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        functionBaas(requestMode, Url, label, setDefaultHeaderInfo, headParams, requestParams, callback);
                    }
                });
            } else {
                callback.onHandleError(label, 6002400, "this is work thread");
            }
        }
        // On the worker-thread path this is logged before the posted request has run.
        Log.d(TAG, "callFunctionBaas() -> Complete");
    }

    private void functionBaas(int requestMode, String Url, final Object label,
                              boolean setDefaultHeaderInfo, final Map<String, String> headParams,
                              JSONObject requestParams, final OnBaasCallback callback) {
        // If no activity is available the dialog stays null and the request still goes ahead
        // without one.
        if (null == commonProgressDialog) {
            if (null != mGameBaas && null != mGameBaas.getActivity()) {
                commonProgressDialog = new CommonProgressDialog(mGameBaas.getActivity());
            }
        }
        // The isShowing check stops a second show when an earlier request's dialog is still up;
        // whichever request finishes first dismisses the shared dialog.
        if (null != commonProgressDialog && !commonProgressDialog.isShowing()) {
            commonProgressDialog.show();
        }
        BeanRequest<String> request = new BeanRequest<>(requestMode, Url, label,new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(Object o, String result) {
                callback.onHandleResult(o, result);
            }

            @Override
            public void onHandleError(Object o, int errorCode, String errorMsg) {
                callback.onHandleError(o, errorCode, errorMsg);
            }

            @Override
            public void onHandleFinish(Object o) {
                // The dialog is dismissed before the caller's finish callback, so the caller
                // already sees it closed.
                dialogDismiss();
                callback.onHandleFinish(o);
            }
        });
        // The caller's map is changed in place, overwriting any existing entries with these keys;
        // a null token is sent as an empty string.
        if (setDefaultHeaderInfo) {
            headParams.put("X-CY-AppId", mGameBaas.getAppid());
            String token = mGameBaas.getCyToken();
            headParams.put("X-CY-Token", null == token ? "" : token);
        }
        request.setRequestBody(requestParams);
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // The label is ignored, and the map built above is returned as is.
                return headParams;
            }
        });
        // In Volley's argument order this is a 10 000 ms timeout, one retry and a backoff
        // multiplier of 1.0, so the timeout does not grow on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        Volley.getInstance().execute(request);
    }

    private void dialogDismiss() {
        // This is null when every request so far ran without an activity.
        if (null != commonProgressDialog) {
            commonProgressDialog.dismiss();
        }
    }
}
