/*
 * Exposes the platform run mode to the game as a number.
 */
package com.ixraro.mgp.sdk.platform.core;

import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 游戏可读取的平台配置
 */
public class ConfigImpl implements ConfigInterface {
    private final PlatformConfig config;

    public ConfigImpl(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public int mode() {
        // Maps DEBUG to 1 and RELEASE to 0, the same numbers the config file uses. The config is
        // read on each call, so the result reflects the latest initParam.
        return config.getMode() == PlatformConfig.Mode.DEBUG ? 1 : 0;
    }
}
