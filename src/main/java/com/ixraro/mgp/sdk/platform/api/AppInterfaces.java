/*
 * Contract for the three Application lifecycle events, matching what PlatformGame forwards.
 */
package com.ixraro.mgp.sdk.platform.api;

import android.app.Application;
import android.content.Context;

/**
 * Application生命周期接口
 */
public interface AppInterfaces {
    void attachBaseContext(Context base);

    void onAppCreate(Application application);

    void onTerminate();
}
