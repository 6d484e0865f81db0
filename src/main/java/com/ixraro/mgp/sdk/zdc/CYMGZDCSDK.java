/*
 * Holds one shared survey configuration, a project id plus key/value parameters, and opens
 * ZDCH5Activity on the address built from it. instanceADYSDKWithProjectID replaces the whole
 * configuration, so it has to come before any setADYParamWithKey calls that should survive.
 * launchCYMGADYH5Page computes the address at launch time, so parameters set after a launch only
 * affect the next one.
 */
package com.ixraro.mgp.sdk.zdc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixraro.mgp.sdk.zdc.entity.ZDCEntitys;
import com.ixraro.mgp.sdk.zdc.utils.VSignUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 问卷调查：设置项目id与参数后，打开问卷的H5页面
 */
public class CYMGZDCSDK {
    /** 问卷H5页面 */
    public static final String H5_URL = "https://zdc.host.example/survey/index.html";
    private static final CYMGZDCSDK INSTANCE = new CYMGZDCSDK();
    private ZDCEntitys entitys = new ZDCEntitys("");

    public static CYMGZDCSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 新的项目，之前设置的参数清空
     */
    public void instanceADYSDKWithProjectID(String projectId) {
        entitys = new ZDCEntitys(projectId);
    }

    public void setADYParamWithKey(String key, String value) {
        entitys.setParam(key, value);
    }

    public void launchCYMGADYH5Page(Context context) {
        Intent intent = new Intent(context, ZDCH5Activity.class);
        intent.putExtra(ZDCH5Activity.EXTRA_URL, getH5Url());
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 页面地址：项目id与参数按名称排序，sign为这段查询串的MD5
     */
    String getH5Url() {
        Map<String, String> params = new TreeMap<>(entitys.getParam());
        // project_id is put after the parameters are copied, so a parameter with that name is
        // overwritten; with k=v and project p1 the TreeMap order gives k=v&project_id=p1.
        params.put("project_id", entitys.getProject_id());
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.appendQueryParameter(param.getKey(), param.getValue());
        }
        String queryString = query.build().getEncodedQuery();
        String sign;
        try {
            sign = VSignUtils.stringToMD5(queryString);
        } catch (Exception e) {
            // If hashing throws, the page still opens, with an empty sign.
            sign = "";
        }
        return H5_URL + "?" + queryString + "&sign=" + sign;
    }
}
