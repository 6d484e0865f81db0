/*
 * Base for channels and plugins: the framework-facing template methods store the config, game info
 * and Activity, then call the subclass hooks. Getters expose what was stored, so subclasses read
 * shared state from here rather than keeping copies.
 */
package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 渠道与插件的基类：保存配置、游戏信息与Activity，再调用子类的钩子
 */
public abstract class AbstractBase implements TemplateInterface {
    private PlatformConfig config;
    private GameInfo gameInfo;
    private Activity activity;

    /**
     * Config and game info are saved before the hook runs, so onAppCreate() can already use
     * getConfig() and getGameInfo().
     */
    @Override
    public void onAppCreate(Application app, PlatformConfig config, GameInfo gameInfo) {
        this.config = config;
        this.gameInfo = gameInfo;
        onAppCreate();
    }

    /**
     * The Activity is stored before the hook runs, so getActivity() is usable inside
     * onCreate(savedInstanceState).
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    /**
     * Empty default; subclasses override it when they have something to release.
     */
    @Override
    public void onTerminate() {
    }

    protected abstract void onAppCreate();

    protected abstract void onCreate(Bundle savedInstanceState);

    /**
     * Null until onCreate(Activity, Bundle) has run.
     */
    public Activity getActivity() {
        return activity;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * Uses the runtime class, so each subclass reports its own simple name.
     */
    public String name() {
        return getClass().getSimpleName();
    }
}
