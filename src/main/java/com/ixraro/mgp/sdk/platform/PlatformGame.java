/*
 * Static entry point over one Core instance: the Application feeds it the app lifecycle, and the
 * game reaches the SDK through the three accessors. All state lives in Core, and the class itself
 * keeps none beyond that reference.
 */
package com.ixraro.mgp.sdk.platform;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.core.Core;

/**
 * 平台入口：持有唯一的Core，Application与Activity经由这里把生命周期交给它，游戏经由这里调用SDK
 */
public final class PlatformGame {
    /**
     * Created when the class loads, so the same Core serves both the Application calls and every
     * later game or Activity call.
     */
    private static final Core CORE = new Core();

    /**
     * Private so that no instances exist and all access goes through the static methods.
     */
    private PlatformGame() {
    }

    public static void attachBaseContext(Context base) {
        CORE.attachBaseContext(base);
    }

    public static void onAppCreate(Application application) {
        CORE.onAppCreate(application);
    }

    public static void onTerminate() {
        CORE.onTerminate();
    }

    /**
     * Whatever Core holds at call time is returned, so callers should not keep a reference from
     * before onAppCreate.
     */
    public static GameInterface game() {
        return CORE.getGameInterface();
    }

    public static ConfigInterface config() {
        return CORE.getConfigInterface();
    }

    public static LifecycleInterface lifecycle() {
        return CORE.getLifecycleInterface();
    }
}
