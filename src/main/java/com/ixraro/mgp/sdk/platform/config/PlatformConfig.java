/*
 * Reads CYPlatform.json from the assets and keeps the parsed values: app params, sdkConfig
 * switches, mode and log flag. It also holds runtime state that other classes set or read: the
 * init flag, the device id and the local IP. initParam must run before the getters return parsed
 * data; until then param, sdkConfig and the plugin JSON are null, and mode is RELEASE.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.app.Application;

import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.zenlanor.engine.NetWorkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台配置：解析assets中的CYPlatform.json，并记录SDK初始化状态
 */
public class PlatformConfig {
    /**
     * Asset file name passed to AssetManager.open.
     */
    public static final String CONFIG_FILE = "CYPlatform.json";

    /** 运行环境：mode 0 正式，1 测试 */
    public enum Mode {
        RELEASE, DEBUG
    }

    /** 应用参数 */
    public static class Param {
        /**
         * Root config object; each getter below reads a key from it.
         */
        private final JSONObject json;

        Param(JSONObject json) {
            this.json = json;
        }

        /**
         * optString yields "" for a missing key, so a missing appKey reaches callers as an empty
         * string.
         */
        public String getAppKey() {
            return json.optString("appKey");
        }

        public String getAppSecret() {
            return json.optString("appSecret");
        }

        public String getChannelId() {
            return json.optString("channelId");
        }

        public String getCmbiChannelId() {
            return json.optString("cmbiChannelId");
        }
    }

    private final Application application;
    private JSONObject json;
    private Param param;
    private SdkConfig sdkConfig;
    /**
     * Holds RELEASE until initParam reads the file.
     */
    private Mode mode = Mode.RELEASE;
    private boolean log;
    /**
     * Changed only by initSuccess and initFailed, not by parsing.
     */
    private boolean init;
    /**
     * Starts as ""; NetCenter.initialize reads it once, so a value set later does not reach that
     * call.
     */
    private String deviceId = "";
    private String ip = "";

    public PlatformConfig(Application application, AbstractReinforcePlugin reinforcePlugin) {
        this.application = application;
    }

    /**
     * 解析配置文件，失败时抛出异常
     */
    public void initParam() throws IOException, JSONException {
        // Throws IOException if the asset is missing.
        InputStream in = application.getAssets().open(CONFIG_FILE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns -1, so files of any size are read whole.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes as UTF-8, so the file must be saved in that encoding.
        json = new JSONObject(out.toString("UTF-8"));
        param = new Param(json);
        // getJSONObject throws if "sdkConfig" is missing; by then json and param are already
        // assigned, but sdkConfig stays null.
        sdkConfig = new SdkConfig(json.getJSONObject("sdkConfig"));
        // Only exactly 1 selects DEBUG; a missing key, 0 or 2 all give RELEASE.
        mode = json.optInt("mode") == 1 ? Mode.DEBUG : Mode.RELEASE;
        // A missing or non-boolean isLog gives false.
        log = json.optBoolean("isLog");
    }

    /** SDK是否已初始化成功 */
    public boolean isInit() {
        return init;
    }

    public void initSuccess() {
        init = true;
    }

    public void initFailed() {
        init = false;
    }

    public boolean isLog() {
        return log;
    }

    public Param getParam() {
        return param;
    }

    /** 插件参数，其中"pluginClass"列出要加载的插件类名 */
    public JSONObject getPluginParam() {
        return json;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Mode getMode() {
        return mode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    /**
     * 更新设备当前的IP
     */
    public void attemptUpdateIp() {
        // Recomputed on each call; getIp returns "" until the first call.
        ip = NetWorkUtils.getLocalIpAddress(application);
    }
}
