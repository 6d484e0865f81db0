/*
 * Mutable holder for BaaS state: the game activity, the app id, the channel id, the token obtained
 * after login and whether BaaS login is used. It also holds the settings of one request, whose
 * fields match the parameters of Baasable.callFunctionBaas. Every field starts unset (null, false
 * or 0), and each setter overwrites its field without checks.
 */
package com.ixraro.mgp.sdk.baas.bean;

import android.app.Activity;

import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * BaaS的状态：应用、渠道与登录后取得的token，以及等待登录后再发出的请求
 */
public class GameBaas {
    private Activity activity;
    private String appid;
    private String channelId;
    private String cyToken;
    private boolean useBaasLogin;
    private OnBaasCallback callback;
    /**
     * Stored as given; no request mode values are defined here.
     */
    private int requestMode;
    private String url;
    /**
     * Kept as a String, while Baasable.callFunctionBaas takes its label as an Object and
     * OnBaasCallback hands it back as the tag.
     */
    private String label;
    /**
     * Corresponds to the setDefaultHeaderInfo flag of callFunctionBaas.
     */
    private boolean defaultParams;
    /**
     * The setters keep the caller's map and JSONObject themselves, not copies, so later changes
     * the caller makes show through here.
     */
    private Map<String, String> headParams;
    private JSONObject requestParams;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCyToken() {
        return cyToken;
    }

    public void setCyToken(String cyToken) {
        this.cyToken = cyToken;
    }

    public boolean isUseBaasLogin() {
        return useBaasLogin;
    }

    public void setUseBaasLogin(boolean useBaasLogin) {
        this.useBaasLogin = useBaasLogin;
    }

    public OnBaasCallback getCallback() {
        return callback;
    }

    public void setCallback(OnBaasCallback callback) {
        this.callback = callback;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isDefaultParams() {
        return defaultParams;
    }

    public void setDefaultParams(boolean defaultParams) {
        this.defaultParams = defaultParams;
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public void setHeadParams(Map<String, String> headParams) {
        this.headParams = headParams;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }
}
