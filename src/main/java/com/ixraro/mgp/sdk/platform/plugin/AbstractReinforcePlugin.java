/*
 * Plugin base type that gets the base Context through attachBaseContext and the Application
 * through initReinforce, both left to subclasses.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;

/**
 * 安全加固插件：最先拿到Application的Context，并在初始化参数前完成加固
 */
public abstract class AbstractReinforcePlugin extends AbstractPlugin {

    public abstract void attachBaseContext(Context base);

    public abstract void initReinforce(Application application);
}
