/*
 * Builds full request URLs for the gateway and BaaS servers from the relative endpoint paths
 * declared here. gateway and getBaasURL pick a base address from the config's mode, append the
 * path, and pass the result through resolve. resolve swaps in the scheme and host from the
 * mgp.sdk.host system property when it is set and non-empty. The class holds only constants and
 * static methods, and the private constructor blocks instances.
 */
package com.ixraro.mgp.sdk.platform.network;

import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

public class HOST {

    // 用户登录接口, 用于请求用户token 
    public static final String BAAS_TOKEN_LOGIN = "/v1/login/billing";

    // 用户服务器列表
    public static final String GEI_HOST = "/cyou/serverlist/query.json";

    // 创建订单
    public static final String CREATE_ORDER_FROM_SERVER = "/cyou/order/serverCreate.json";

    // 订单查询
    public static final String ORDER_LIST = "/cyou/order/query.json";

    // 版本更新
    public static final String UPDATE = "/cyou/version/getNewVersion.json";

    // 商品查询
    public static final String PRODUCT_LIST = "/cyou/goods/goodslist.json";

    // 订单校验
    public static final String VERIFY_ORDER = "/cyou/order/verify.json";



    // 获取请求认证码
    public static final String CHENGYOU_AUTHENTION_CULTURE_REQUEST_CODE = "/cyou/user/culture/cy/send.json";
    // 保存请求认证码
    public static final String CHENGYOU_AUTHENTION_CULTURE_SAVE = "/cyou/user/culture/cy/save.json";
    // 查询实名认证用户信息
    public static final String CHENGYOU_AUTHENTION_CULTURE_GET = "/cyou/user/culture/cy/get.json";


    /**
     * A system property that, when set (e.g. "http://127.0.0.1:8080"), takes the place of the
     * scheme and host of every publisher address: gateway, BaaS and host list.
     */
    public static final String HOST_PROPERTY = "mgp.sdk.host";

    private HOST() {
    }

    public static String resolve(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }

    private static String getHost(PlatformConfig cfg) {
        String host;
        // Only a default branch exists, so every mode yields the same gateway address.
        switch (cfg.getMode()) {
            default:
                host = "https://gateway-host.example";
        }
        return host;
    }

    private static String getBaasHost(PlatformConfig cfg) {
        String host;
        switch (cfg.getMode()) {
            // DEBUG mode gets the test BaaS host, and every other mode gets the production one.
            case DEBUG: {
                host = "https://test-baas.example";
                break;
            }
            default:
                host = "https://baas.example";
        }
        return host;
    }

    public static String gateway(PlatformConfig cfg, String path) {
        return resolve(getHost(cfg) + "/gateway" + path);
    }

    public static String getBaasURL(PlatformConfig cfg, String path) {
        // The path is appended directly, so it must start with '/' or it merges into the host
        // name.
        return resolve(getBaasHost(cfg) + path);
    }

}
