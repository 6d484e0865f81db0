/*
 * Bootstraps the platform SDK for a host Application. attachBaseContext must run first: it fetches
 * the plugin dispatcher and creates the shared GameInfo and GameBaas objects that onAppCreate
 * later passes to the config, game and BaaS parts. onAppCreate works only in the main process.
 * There it initializes reinforcement and config, builds the game, lifecycle and config interfaces,
 * and loads the plugin classes named in the config. It then starts the dispatcher, the network and
 * the IP update. The getters return null until that path has run.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import org.json.JSONArray;

public class Core implements AppInterfaces {

    private Application mApplication;
    private PluginDispatcher mDispatcher;
    private PlatformConfig mConfig;

    private GameInterface gameInterface;
    private ConfigInterface configInterface;
    private LifecycleInterface lifecycleInterface;

    private GameInfo mGameInfo;
    private GameBaas mGameBaas;

    @Override
    public void attachBaseContext(Context base) {
        PlatformLog.dd("attachBaseContext() -> Start");
        // onAppCreate and onTerminate use mDispatcher without a null check, so this method must
        // run first. The null checks keep existing objects if it is called again.
        mDispatcher = PluginDispatcher.getSingleton(base);
        if (mGameInfo == null) {
            mGameInfo = new GameInfo();
        }

        if (mGameBaas == null) {
            mGameBaas = new GameBaas();
        }

        mDispatcher.attachBaseContext(base);
        PlatformLog.dd("attachBaseContext() -> Complete");
    }

    @Override
    public void onAppCreate(Application application) {
        this.mApplication = application;

        // If the process name can't be resolved, onAppCreate does nothing at all, not even
        // logging.
        String processName = SystemUtils.getProcessName(mApplication,
                android.os.Process.myPid());

        if (processName != null) {
            PlatformLog.dd("onAppCreate() -> Start");

            // Only the process whose name equals the package name is initialized; any other
            // process, such as one named "pkg:remote", just logs an error.
            boolean defaultProcess = processName.equals(mApplication
                    .getPackageName());

            if (defaultProcess) {
                // 安全加固
                AbstractReinforcePlugin reinforcePlugin = mDispatcher.getReinforcePlugin();

                if (reinforcePlugin != null) {
                    reinforcePlugin.initReinforce(application);
                }

                try {
                    // 初始化Resources
                    ResourcesUtil.init(application);

					/*
                     * 解析平台配置
					 */
                    mConfig = new PlatformConfig(application, reinforcePlugin);
                    // gameInterface and configInterface receive mConfig before initParam runs, so
                    // they share the same instance that is filled in below.
                    gameInterface = new GameImpl(application, mConfig,
                            mGameInfo, mDispatcher, mGameBaas);

                    lifecycleInterface = new LifecycleImpl(mDispatcher);
                    configInterface = new ConfigImpl(mConfig);

                    mConfig.initParam();

                    PlatformLog.setDebugLog(mConfig.isLog());
                    // The app key and channel id are copied into mGameBaas before BaasImpl.init,
                    // which receives that object.
                    mGameBaas.setAppid(mConfig.getParam().getAppKey());
                    mGameBaas.setChannelId(mConfig.getParam().getChannelId());

                    // 初始话BaaS
                    BaasImpl.getInstance().init(application, mGameBaas);
                } catch (Exception e) {
                    PlatformLog.ee(e);
                    PlatformLog.ee("初始化参数失败");
                    // If the config object exists, the failure is reported through initFailed and
                    // startup continues; without it the process is killed, because the steps below
                    // dereference mConfig.
                    if (mConfig != null) {
                        mConfig.initFailed();
                    } else {
                        PlatformLog.ee("初始化参数失败:PlatformConfig is null !<killProcess>");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

                // One exception, such as an unknown class name or a class that is not an
                // AbstractCurrencyPlugin, ends the whole loop: later entries are not loaded, while
                // earlier ones stay registered.
                try {
                    JSONArray array = mConfig.getPluginParam().getJSONArray(
                            "pluginClass");
                    for (int i = 0; i < array.length(); i++) {
                        String onePlugin = array.getString(i);

                        // The reinforce plugin class is skipped here; the reinforce plugin was
                        // already taken from the dispatcher above.
                        if (!"com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin"
                                .equals(onePlugin)) {
                            Class<?> pluginClass = Class.forName(onePlugin);

                            PlatformLog.d("获取到插件：" + onePlugin);

                            AbstractBase plugin = (AbstractBase) pluginClass
                                    .newInstance();

                            // Each plugin is registered twice: once in the dispatcher's general
                            // list and once keyed by its class name.
                            mDispatcher.addPlugin(plugin);
                            mDispatcher.addPlugin(onePlugin, plugin);

                            // This cast happens after registration, so a failing cast leaves the
                            // plugin registered but never given its resources or added as a
                            // current plugin.
                            AbstractCurrencyPlugin pluginICommon = (AbstractCurrencyPlugin) plugin;

                            // 初始化Resources
                            pluginICommon.initCurrencyRes(application);

                            mDispatcher.addCurrentPlugin(pluginICommon);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 初始化平台插件等等
                mDispatcher.onAppCreate(application, mConfig, mGameInfo);

                // 初始话网络
                NetCenter.getInstance().initialize(application, mConfig);

                // 尝试更新IP
                mConfig.attemptUpdateIp();

                PlatformLog.dd("onAppCreate() -> Complete");
            } else {
                Log.e(mApplication.getPackageName(),
                        "Current Process is not Application Main Process");
            }
        }

    }

    @Override
    public void onTerminate() {
        PlatformLog.dd("onTerminate() -> Start");
        // Relies on attachBaseContext having set mDispatcher.
        mDispatcher.onTerminate();
        PlatformLog.dd("onTerminate() -> Complete");
    }

    /**
     * Returns null in non-main processes, or when the PlatformConfig constructor threw before this
     * field was assigned.
     */
    public GameInterface getGameInterface() {
        return gameInterface;
    }

    public ConfigInterface getConfigInterface() {
        return configInterface;
    }

    public LifecycleInterface getLifecycleInterface() {
        return lifecycleInterface;
    }
}
