package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;

/**
 * 通用插件：由配置的pluginClass按类名加载，接收SDK的结果回调，并响应游戏按名调用的方法
 */
public abstract class AbstractCurrencyPlugin extends AbstractPlugin {

    /**
     * 初始化插件所需资源
     */
    public abstract void initCurrencyRes(Application application);

    /**
     * 游戏按方法名调用插件
     */
    public abstract void currencyReqMet(String methodName, String... params);
}
