/*
 * Routes one set of calls from the game and the Android lifecycle to a set of SDK plugins, and
 * routes SDK results back to a second set of listeners. A single shared instance holds three
 * registries: an ordered list of plugins that get every lifecycle and game call, a name-keyed map
 * that is searched by name suffix for targeted requests, and a list of currency plugins that get
 * outcome callbacks such as login or pay results. The reinforce and channel plugins are loaded by
 * reflection when the instance is built; the Cmbi plugin is added later by initCmbiPlugin.
 * onCreate must run before the permission methods, because it stores the Activity they use.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.FBFriend;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.plugin.CmbiPlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginDispatcher {

    /**
     * Volatile so that the double-checked lock in getSingleton never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile PluginDispatcher mPluginDispatcher;
    /**
     * Broadcast targets in the order they were added: reinforce plugin, then channel, then plugins
     * passed to addPlugin(AbstractBase), with the Cmbi plugin placed wherever initCmbiPlugin was
     * called. Every broadcast walks this list in that order, and it stops at the first plugin that
     * throws, so later plugins miss that event.
     */
    private List<AbstractBase> mAbstractBases = new ArrayList<>();
    /**
     * Receivers of the package-private outcome callbacks such as initSuccess and paySuccess. It is
     * filled only by addCurrentPlugin and is separate from the broadcast list.
     */
    private List<AbstractCurrencyPlugin> mAbstractCurrencyPlugins = new ArrayList<>();
    /**
     * Plugins registered by name. These get no lifecycle or game broadcasts; they are reached only
     * by the suffix match in currencyReqMet and pluginAvailable.
     */
    private Map<String, AbstractBase> mapAbstractBasesPlagin = new HashMap<>();
    private AbstractChannel mChannel;

    /**
     * Set on each onCreate call and read by the permission dialogs; it stays null until the first
     * onCreate.
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Stays null if the reflective load fails. It can also be set without being in the broadcast
     * list, if attachBaseContext throws right after the object is created.
     */
    private AbstractReinforcePlugin mReinforcePlugin;

    public AbstractCurrencyPlugin getmCurrencyPlugin() {
        return mCurrencyPlugin;
    }

    /**
     * The map entry most recently matched by currencyReqMet. It keeps its old value when a request
     * matches nothing.
     */
    private AbstractCurrencyPlugin mCurrencyPlugin;

    public CmbiPlugin getCmbiPlugin() {
        return mCmbiPlugin;
    }

    /**
     * Replaced on every initCmbiPlugin call; it is null until the first one.
     */
    private CmbiPlugin mCmbiPlugin;

    /**
     * Both plugins are loaded by class name, each in its own try block. If one class is absent or
     * cannot be built, the error is logged, that plugin is left out of the broadcast list, and the
     * constructor still completes. The given context is handed to the reinforce plugin at once,
     * before any application callback runs.
     */
    private PluginDispatcher(Context context) {
        try {
            mReinforcePlugin = (AbstractReinforcePlugin) Class.forName("com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin").newInstance();
            mReinforcePlugin.attachBaseContext(context);
            mAbstractBases.add(mReinforcePlugin);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.ee("Not Init Reinforce Plugin");
        }

        try {
            mChannel = (AbstractChannel) Class.forName("com.ixraro.mgp.sdk.platform.channel.ChannelImpl").newInstance();
            mAbstractBases.add(mChannel);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("Platform实例化失败");
        }
    }

    /**
     * Builds the instance once under a class lock. The context is used only by the call that
     * builds it; context arguments on later calls are ignored.
     */
    public static PluginDispatcher getSingleton(Context context) {
        if (null == mPluginDispatcher) {
            synchronized (PluginDispatcher.class) {
                if (null == mPluginDispatcher) {
                    mPluginDispatcher = new PluginDispatcher(context);
                }
            }
        }
        return mPluginDispatcher;
    }

    /**
     * Appends to the broadcast list, so the plugin gets every event that follows, after the
     * plugins already in the list. Adding a plugin from inside a plugin callback while a broadcast
     * loop is running would make that loop throw ConcurrentModificationException.
     */
    public void addPlugin(AbstractBase plugin) {
        mAbstractBases.add(plugin);
    }


    /**
     * A second put with the same name replaces the earlier plugin in the map.
     */
    public void addPlugin(String pluginName, AbstractBase plugin) {
        mapAbstractBasesPlagin.put(pluginName, plugin);
    }


    public AbstractChannel getChannel() {
        return mChannel;
    }

    public AbstractReinforcePlugin getReinforcePlugin() {
        return mReinforcePlugin;
    }

    /**
     * Only the reinforce plugin gets this call; it is skipped if that plugin failed to load.
     */
    public void attachBaseContext(Context context) {
        if (null != mReinforcePlugin) {
            mReinforcePlugin.attachBaseContext(context);
        }
    }

    /**
     * The Cmbi plugin must already be in the list before the loop if it is to get onAppCreate from
     * the loop. That is why it is created here only for apps whose target SDK is not above
     * Marshmallow. Other apps create it later through initCmbiPlugin with isOnResume set to true.
     */
    public void onAppCreate(Application application, PlatformConfig platformConfig, GameInfo gameInfo) {
        if (!SystemUtils.targetSdkIsOverMarshmallow(application)) {
            initCmbiPlugin(application, platformConfig, gameInfo, false);
        }

        for (AbstractBase plugin : mAbstractBases) {
            plugin.onAppCreate(application, platformConfig, gameInfo);
            PlatformLog.d("onAppCreate:" + plugin.name());
        }
    }

    /**
     * Each call builds a new CmbiPlugin and appends it, so calling this twice leaves two Cmbi
     * entries in the broadcast list. When isOnResume is true, the new plugin is given onAppCreate
     * and onResume directly, because it was added after those broadcasts had already gone out.
     */
    public void initCmbiPlugin(Application application, PlatformConfig platformConfig, GameInfo gameInfo, boolean isOnResume) {
        try {
            // A failure to get the device id is logged and then ignored. The plugin is still
            // built, with whatever device id the config already held.
            platformConfig.setDeviceId(SystemUtils.getLocalDeviceId(application, platformConfig.getParam().getAppKey(), true));
        } catch (Exception e) {
            PlatformLog.ee("initCmbiPlugin:deviceId error!!!");
        }

        mCmbiPlugin = new CmbiPlugin(application, platformConfig);
        // Logging starts before the plugin joins the list, so any broadcast that follows finds it
        // already active.
        mCmbiPlugin.startLog();
        mAbstractBases.add(mCmbiPlugin);

        if (isOnResume) {
            mCmbiPlugin.onAppCreate(application, platformConfig, gameInfo);
            PlatformLog.d("onAppCreate:" + mCmbiPlugin.name());

            mCmbiPlugin.onResume();
            PlatformLog.d("onResume:" + mCmbiPlugin.name());
        }
    }

    /**
     * Like the other broadcast methods below, this passes the call to every plugin in list order
     * and logs each plugin's name after its call returns.
     */
    public void onTerminate() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onTerminate();
            PlatformLog.dd("onTerminate:" + plugin.name());
        }
    }

    public void onStart() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onStart();
            PlatformLog.d("onStart:" + plugin.name());
        }
    }

    /**
     * Stores the Activity before the broadcast, so a plugin that calls back into the permission
     * methods from its own onCreate already sees this Activity.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onCreate(activity, savedInstanceState);
            PlatformLog.d("onCreate:" + plugin.name());
        }
    }

    public void onRestart() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onRestart();
            PlatformLog.d("onRestart:" + plugin.name());
        }
    }

    public void onResume() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onResume();
            PlatformLog.d("onResume:" + plugin.name());
        }
    }

    public void onPause() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onPause();
            PlatformLog.d("onPause:" + plugin.name());
        }
    }

    public void onStop() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onStop();
            PlatformLog.d("onStop:" + plugin.name());
        }
    }

    public void onDestroy() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onDestroy();
            PlatformLog.d("onDestroy:" + plugin.name());
        }
    }

    /**
     * The same request code goes to every plugin; each plugin decides for itself whether the
     * result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onActivityResult(requestCode, resultCode, data);
            PlatformLog.d("onActivityResult:" + plugin.name());
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onConfigurationChanged(newConfig);
            PlatformLog.d("onConfigurationChanged:" + plugin.name());
        }
    }

    public void onNewIntent(Intent intent) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onNewIntent(intent);
            PlatformLog.d("onNewIntent:" + plugin.name());
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onSaveInstanceState(outState);
            PlatformLog.d("onSaveInstanceState:" + plugin.name());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onRestoreInstanceState(savedInstanceState);
            PlatformLog.d("onRestoreInstanceState:" + plugin.name());
        }
    }

    /**
     * Every plugin gets the same arrays, in list order.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PlatformLog.d("onRequestPermissionsResult:" + plugin.name());
        }
    }

    /**
     * Login goes to every plugin in the broadcast list, not to one chosen plugin, so each one that
     * has a login flow starts it.
     */
    public void login() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.login();
            PlatformLog.d("login:" + plugin.name());
        }
    }


    /**
     * Sends one request to a single plugin from the map. The match is on the end of the key: a key
     * "com.example.PayPlugin" matches pluginName "PayPlugin". Only the first match found is used;
     * when several keys match, HashMap iteration order decides which one that is. If nothing
     * matches, the request is dropped without any callback.
     */
    public void currencyReqMet(String pluginName, String method, String... args) {
        PlatformLog.d("disPatcher currencyReqMet 执行");
        Iterator<String> it = mapAbstractBasesPlagin.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key.endsWith(pluginName)) {
                PlatformLog.d("disPatcher pluginid 匹配成功" + pluginName);
                // The cast needs the matched entry to be an AbstractCurrencyPlugin. The match is
                // stored in mCurrencyPlugin so that getmCurrencyPlugin returns it afterwards.
                mCurrencyPlugin = (AbstractCurrencyPlugin) mapAbstractBasesPlagin.get(key);
                mCurrencyPlugin.currencyReqMet(method, args);
                PlatformLog.d("请求插件" + pluginName + "存在成功匹配");
                break;
            }
        }
    }

    public void showBindingView() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.showBindingView();
            PlatformLog.d("authention:" + plugin.name());
        }
    }

    public void isAuthention() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.isAuthention();
            PlatformLog.d("isAuthention:" + plugin.name());
        }
    }

    /**
     * Each plugin gets the same verification flag, id and message.
     */
    public void otherVerify(boolean isVerify, String id, String msg) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.otherVerify(isVerify, id, msg);
            PlatformLog.d("isAuthention:" + plugin.name());
        }
    }

    public void tokenVerify(boolean isVerify) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.tokenVerify(isVerify);
            PlatformLog.d("tokenVerify:" + plugin.name());
        }
    }

    public void enterServer() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.enterServer();
            PlatformLog.d("enterServer:" + plugin.name());
        }
    }

    public void gameStarted() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.gameStarted();
            PlatformLog.d("gameStarted:" + plugin.name());
        }
    }

    /**
     * Every plugin gets the same Goods instance, so a change one plugin makes to it is seen by the
     * plugins called after it.
     */
    public void pay(String goodsName, Goods goods) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.pay(goodsName, goods);
            PlatformLog.d("pay:" + plugin.name());
        }
    }

    public void logout() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.logout();
            PlatformLog.d("logout:" + plugin.name());
        }
    }

    public void exit() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.exit();
            PlatformLog.d("exit:" + plugin.name());
        }
    }

    public void switchUser() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.switchUser();
            PlatformLog.d("switchUser:" + plugin.name());
        }
    }

    public void userCenter() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.userCenter();
            PlatformLog.d("userCenter:" + plugin.name());
        }
    }

    public void serviceCenter() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.serviceCenter();
            PlatformLog.d("serviceCenter:" + plugin.name());
        }
    }

    public void roleUpgrade() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.roleUpgrade();
            PlatformLog.d("roleUpgrade:" + plugin.name());
        }
    }

    public void roleCreate() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.roleCreate();
            PlatformLog.d("roleCreate:" + plugin.name());
        }
    }

    public void replaceOrder() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.replaceOrder();
            PlatformLog.d("replaceOrder:" + plugin.name());
        }
    }

    public void fps(int fps) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.fps(fps);
            PlatformLog.d("fps:" + plugin.name());
        }
    }

    public void gameEventLog(String type, String name, String content) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.gameEvent(type, name, content);
            PlatformLog.d("gameEventLog:" + plugin.name());
        }
    }


    /**
     * The activity is finished only after every plugin has handled killGame. The activity comes
     * from the channel plugin, not from the field set in onCreate.
     */
    public void killGame() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.killGame();
            PlatformLog.d("killGame:" + plugin.name());
        }

        mChannel.getActivity().finish();
    }

    public void channelExtend(String key, String value) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.channelExtend(key, value);
            PlatformLog.d("channelExtend:" + plugin.name());
        }

    }

    /**
     * Uses the same suffix rule as currencyReqMet, so a true result means currencyReqMet would
     * find a target for that name. It makes no call into the plugin.
     */
    public boolean pluginAvailable(String pluginName) {
        PlatformLog.d("disPatcher pluginAvailable 执行");

        Iterator<String> it = mapAbstractBasesPlagin.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key.endsWith(pluginName)) {
                PlatformLog.d("disPatcher pluginName 插件存在" + pluginName);
                return true;
            }
        }
        return false;
    }


    public void baasTokenVerify(boolean isSuccess) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.baasTokenVerify(isSuccess);
            PlatformLog.d("gameEventLog:" + plugin.name());
        }
    }

    /**
     * Asks for the permissions against the Activity stored by onCreate, so it needs onCreate to
     * have run first. The isDeny argument goes to constantRequest. Inside the callbacks, isDeny is
     * the library's own flag for that result, which hides the method parameter of the same name.
     */
    public void permissionReRequest(final ChannelHandle channelHandle, final String title, final String message, final String deny, final String settings, final boolean isDeny, final String... permissions) {

        CYPermissions.with(activity)
                .permission(permissions)
                .constantRequest(isDeny)
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult(List<String> permission, boolean isDeny) {
                        // When the flag is true, success reports the full list that was asked for,
                        // not just the list the library passed in.
                        if (isDeny) {
                            List<String> list = new ArrayList<String>();
                            for (String per : permissions
                                    ) {
                                list.add(per);
                            }

                            // The result text uses List.toString format, so a request for CAMERA
                            // and RECORD_AUDIO is reported as "[CAMERA, RECORD_AUDIO]".
                            channelHandle.permissionSuccess(isDeny, list.toString());
                        } else {
                            channelHandle.permissionSuccess(isDeny, permission.toString());
                        }
                    }

                    @Override
                    public void onPermissionFail(List<String> permission, boolean isDeny) {
                        // With the flag true, the user is sent to the settings dialog and the
                        // result is reported from there. With it false, the failure goes straight
                        // to channelHandle.
                        if (isDeny) {
                            try {
                                // An exception while opening the settings dialog is caught here,
                                // and channelHandle gets no callback in that case.
                                permissionSettings(channelHandle, title, message, deny, settings, permission, permissions);
                            } catch (Exception e) {

                            }
                        } else {
                            channelHandle.permissionFailed(isDeny, permission.toString());
                        }
                    }
                });
    }

    /**
     * Shows the settings dialog, then checks the permissions again once the user comes back. The
     * denied list from the failed request arrives as permission and is changed in place before it
     * is reported.
     */
    private void permissionSettings(final ChannelHandle channelHandle, final String title, final String message, final String deny, final String settings, final List<String> permission, final String... permissions) {

        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, title, message, settings, deny
                , new OnSettingsCallback() {
                    @Override
                    public void onResult(boolean isOkLister) {
                        // A true isOkLister means the user chose the settings button; anything
                        // else is treated as a cancel.
                        if (isOkLister) {
                            // The check covers the full list that was asked for, not only the ones
                            // denied before. Success is reported only if every one is now granted.
                            if (CYPermissions.getInstance().isHasPermission(activity, permissions)) {
                                PlatformLog.dd("设置全部授权成功！！");
                                List<String> list = new ArrayList<String>();
                                for (String per : permissions
                                        ) {
                                    list.add(per);
                                }

                                channelHandle.permissionSuccess(true, list.toString());
                            } else {
                                PlatformLog.dd("还没有获取到权限或者部分权限未授予！！");
                                if ((null != permission) && (permission.size() > 0)) {
                                    // The loop runs from the end so that removing an item does not
                                    // shift the items not yet checked. For example, with [CAMERA,
                                    // RECORD_AUDIO] denied and CAMERA now granted, only
                                    // "[RECORD_AUDIO]" is reported as failed. Names are trimmed
                                    // both for the check and for the removal.
                                    for (int i = permission.size() - 1; i >= 0; i--) {
                                        if (CYPermissions.getInstance().isHasPermission(activity, permission.get(i).trim())) {
                                            permission.remove(permission.get(i).trim());
                                        }
                                    }
                                }
                                channelHandle.permissionFailed(true, permission.toString());
                            }
                        } else {
                            PlatformLog.dd("取消");
                            // A cancel reports the denied list exactly as it arrived, with nothing
                            // removed from it.
                            channelHandle.permissionCancel(permission.toString());
                        }
                    }
                });
    }


    /**
     * Registers a receiver for the outcome callbacks below. These receivers get no lifecycle or
     * game broadcasts unless they are also passed to addPlugin.
     */
    public void addCurrentPlugin(AbstractCurrencyPlugin plugin) {
        mAbstractCurrencyPlugins.add(plugin);
    }

    /**
     * The outcome callbacks from here on are package-private, so only code in this package can
     * send them. Each one passes its arguments to every registered currency plugin in the order
     * they were added.
     */
    void initSuccess() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.initSuccess();
            PlatformLog.d("initSuccess:" + plugin.name());
        }
    }


    void initFailed() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.initFailed();
            PlatformLog.d("initFailed:" + plugin.name());
        }


    }

    /**
     * The same Bundle goes to every listener, so a change one listener makes to it is seen by the
     * listeners after it.
     */
    void loginSuccess(Bundle bundle) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.loginSuccess(bundle);
            PlatformLog.d("loginSuccess:" + plugin.name());
        }


    }

    void loginFailed() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.loginFailed();
            PlatformLog.d("loginFailed:" + plugin.name());
        }


    }

    void loginCancel() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.loginCancel();
            PlatformLog.d("loginCancel:" + plugin.name());
        }


    }

    void switchUserSuccess(Bundle bundle) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.switchUserSuccess(bundle);
            PlatformLog.d("switchUserSuccess:" + plugin.name());
        }


    }

    void switchUserFailed() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.switchUserFailed();
            PlatformLog.d("switchUserFailed:" + plugin.name());
        }


    }

    /**
     * payType and goods go to every listener unchanged. The fail and cancel versions below use the
     * same pattern.
     */
    void paySuccess(String payType, Goods goods) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.paySuccess(payType, goods);
            PlatformLog.d("paySuccess:" + plugin.name());
        }


    }

    void payFailed(String payType, Goods goods) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.payFailed(payType, goods);
            PlatformLog.d("payFailed:" + plugin.name());
        }


    }

    void payCancel(String payType, Goods goods) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.payCancel(payType, goods);
            PlatformLog.d("payCancel:" + plugin.name());
        }


    }


    /**
     * payExtent is passed on as given; nothing is checked or converted here.
     */
    void payVerifySuccess(String payType, double payExtent) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.payVerifySuccess(payType, payExtent);
            PlatformLog.d("payVerifySuccess:" + plugin.name());
        }


    }

    void payVerifyFailed(String payType, double payExtent) {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.payVerifyFailed(payType, payExtent);
            PlatformLog.d("payVerifyFailed:" + plugin.name());
        }


    }

    /**
     * Only the currency listeners are told. The broadcast plugins and the activity are not
     * touched, unlike in killGame.
     */
    void exitGame() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.exitGame();
            PlatformLog.d("exitGame:" + plugin.name());
        }


    }

    void exitShowGameDialog() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.exitShowGameDialog();
            PlatformLog.d("exitShowGameDialog:" + plugin.name());
        }


    }


    /**
     * Returns nothing itself; any host value has to come back through a plugin's own callback.
     */
    public void getHost() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.getHost();
            PlatformLog.d("getHost:" + plugin.name());
        }
    }

    /**
     * The server id is passed to every plugin unchanged.
     */
    public void checkServer(String serverId) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.checkServer(serverId);
            PlatformLog.d("checkServer:" + plugin.name());
        }
    }

    public void serverList() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.serverList();
            PlatformLog.d("serverList:" + plugin.name());
        }
    }

    public void startGameEvent() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.startGameEvent();
            PlatformLog.d("startGameEvent:" + plugin.name());
        }
    }

    public void shareFacebook(String shareFBExtendData) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.shareFacebook(shareFBExtendData);
            PlatformLog.d("shareFacebook:" + plugin.name());
        }
    }

    /**
     * Every plugin gets the same Bitmap instance.
     */
    public void shareFacebookPicture(Bitmap bitmap) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.shareFacebookPicture(bitmap);
            PlatformLog.d("sharePictureFacebook:" + plugin.name());
        }
    }

    public void shareLine(String shareLineExtendData) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.shareLine(shareLineExtendData);
            PlatformLog.d("shareLine:" + plugin.name());
        }
    }

    public void checkPurchase() {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.checkPurchase();
            PlatformLog.d("checkPurchase:" + plugin.name());
        }
    }

    /**
     * The permission flag comes from the caller and is passed on as given; nothing here checks it.
     */
    public void getFacebookFriends(boolean hasPermission) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.getFacebookFriends(hasPermission);
            PlatformLog.d("checkPurchase:" + plugin.name());
        }
    }

    /**
     * The friends list is passed by reference, so every plugin sees the same list in turn.
     */
    public void facebookInviteWithFriends(String title, String message, List<FBFriend> friends) {
        for (AbstractBase plugin : mAbstractBases) {
            plugin.facebookInviteWithFriends(title, message, friends);
            PlatformLog.d("checkPurchase:" + plugin.name());
        }
    }

    /**
     * The outcomes of the Facebook share calls come back through these package-private callbacks
     * and go to the currency listeners, not to the broadcast list that started the share.
     */
    void shareFacebookSuccess() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.shareFacebookSuccess();
            PlatformLog.d("shareFacebookSuccess:" + plugin.name());
        }
    }

    void shareFacebookFailed() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.shareFacebookFailed();
            PlatformLog.d("shareFacebookFailed:" + plugin.name());
        }
    }

    void shareFacebookPictureSuccess() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.shareFacebookPictureSuccess();
            PlatformLog.d("shareFacebookPictureSuccess:" + plugin.name());
        }
    }

    void shareFacebookPictureFailed() {
        for (AbstractCurrencyPlugin plugin : mAbstractCurrencyPlugins) {
            plugin.shareFacebookPictureFailed();
            PlatformLog.d("shareFacebookPictureFailed:" + plugin.name());
        }
    }
}
