package com.ixraro.mgp.sdk.platform.api;

/**
 * 平台配置接口
 */
public interface ConfigInterface {
    /**
     * 0 正式环境，1 测试环境
     */
    int mode();
}
