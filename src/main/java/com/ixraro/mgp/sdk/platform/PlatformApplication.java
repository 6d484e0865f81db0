/*
 * Hands the three Application lifecycle events to PlatformGame, which passes them to its single
 * Core.
 */
package com.ixraro.mgp.sdk.platform;

import android.app.Application;
import android.content.Context;

/**
 * 游戏的Application：启动平台SDK
 */
public class PlatformApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so Core receives the base context before it
        // receives the Application.
        PlatformGame.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformGame.onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        // The platform shuts down before the superclass, mirroring the start-up order.
        PlatformGame.onTerminate();
        super.onTerminate();
    }
}
