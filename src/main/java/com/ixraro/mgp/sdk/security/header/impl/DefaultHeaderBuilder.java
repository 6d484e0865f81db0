package com.ixraro.mgp.sdk.security.header.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.header.api.HeaderBuilder;
import com.ixraro.mgp.sdk.security.utils.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHeaderBuilder implements HeaderBuilder {

    private static String appKey;
    private static String appSecret;
    private static String cmbiChannelId;
    private static String channelId;
    private final boolean debug;
    private String device_id = "";

    public DefaultHeaderBuilder(String appKey, String appSecret,
                                String cmbiChannelId,
                                String channelId, boolean debug) {
        DefaultHeaderBuilder.appKey = appKey;
        DefaultHeaderBuilder.appSecret = appSecret;
        DefaultHeaderBuilder.cmbiChannelId = cmbiChannelId;
        DefaultHeaderBuilder.channelId = channelId;
        this.debug = debug;
    }

    public DefaultHeaderBuilder(String appKey, String appSecret,
                                String cmbiChannelId,
                                String channelId, boolean debug, String device_id) {
        DefaultHeaderBuilder.appKey = appKey;
        DefaultHeaderBuilder.appSecret = appSecret;
        DefaultHeaderBuilder.cmbiChannelId = cmbiChannelId;
        DefaultHeaderBuilder.channelId = channelId;
        this.debug = debug;
        this.device_id = device_id;
    }

    private String readStream(final InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, len);
        }

        return new String(bos.toByteArray(), "utf-8");
    }

    private void loadConfig(Context context) {
        if (TextUtils.isEmpty(appKey) && null != context) {
            try {
                InputStream is = context.getAssets().open("CYPlatform.json");
                String jsonString = readStream(is);
                is.close();
                JSONObject jsonObject = new JSONObject(jsonString);
                appKey = jsonObject.optString("appKey");
                appSecret = jsonObject.optString("appSecret");
                cmbiChannelId = jsonObject.optString("cmbiChannelId");
                channelId = jsonObject.optString("channelId");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, String> buildHeaders(Context context, String signStr, String user_id, String access_sn) {
        synchronized (this) {
            Map<String, String> headers = new HashMap<>();
            String finalSign;

            signStr = TextUtils.isEmpty(signStr) ? "" : signStr;
            try {
                loadConfig(context);
                finalSign = SignUtils.createGatewaySign(appKey, appSecret, signStr);
            } catch (Exception e) {
                return headers;
            }
            headers.put("debug", String.valueOf(debug));
            headers.put("tag", "123456");
            headers.put("sign", finalSign);
            headers.put("app_key", appKey);
            headers.put("media_channel_id", cmbiChannelId);
            headers.put("channel_id", channelId);
            headers.put("clientVersion", "1.0");
            headers.put("device_id", device_id.replace("\u0002", " "));
            headers.put("user_id", user_id);
            headers.put("access_sn", access_sn);
            return headers;
        }
    }
}
