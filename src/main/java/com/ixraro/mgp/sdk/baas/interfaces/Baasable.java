/*
 * Contract for a BaaS service: init receives the application and the shared GameBaas state, and
 * callFunctionBaas sends one request that reports through OnBaasCallback.
 */
package com.ixraro.mgp.sdk.baas.interfaces;

import android.app.Application;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;

import java.util.Map;

import org.json.JSONObject;

/**
 * BaaS服务
 */
public interface Baasable {
    void init(Application application, GameBaas gameBaas);

    void callFunctionBaas(int requestMode, String url, Object label, boolean setDefaultHeaderInfo,
                          Map<String, String> headParams, JSONObject requestParams, OnBaasCallback callback);
}
