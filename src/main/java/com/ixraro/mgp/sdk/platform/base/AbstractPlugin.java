/*
 * Implements CurrentcyPlugin, giving each method it overrides an empty body, so a built-in plugin
 * subclass overrides only the events it reacts to, such as login, payment outcomes or Activity
 * lifecycle calls. The class is not abstract and holds no fields. An instance of it is therefore a
 * working plugin that ignores every call made on it.
 */
package com.ixraro.mgp.sdk.platform.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.FBFriend;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.CurrentcyPlugin;

import java.util.List;

/**
 * 内置插件抽象类
 */
public class AbstractPlugin extends AbstractBase implements CurrentcyPlugin {

	@Override
	public void initFailed() {}

	@Override
	public void login() {}

	@Override
	public void switchUser() {}
	
	@Override
	public void switchUserSuccess(Bundle bundle) {}
	
	@Override
	public void switchUserFailed() {}

	@Override
	public void logout() {}

	/**
	 * The first parameter is named userId here but payChannel in TemplateInterface.pay; the
	 * override matches by type and position, not by name.
	 */
	@Override
	public void pay(String userId, Goods goods) {}

	@Override
	public void paySuccess(String payChannel, Goods goods) {}

	@Override
	public void payFailed(String msg, Goods goods) {}

	@Override
	public void payCancel(String result, Goods goods) {}

	@Override
	public void payVerifySuccess(String payChannel, double moneyAmount) {}

	@Override
	public void replaceOrder() {}

	@Override
	public void gameStarted() {}

	@Override
	public void enterServer() {}

	@Override
	public void roleCreate() {}

	@Override
	public void roleUpgrade() {}

	@Override
	public void serverList() {}

	@Override
	public void checkServer(String type) {}

	@Override
	public void serviceCenter() {}

	@Override
	public void userCenter() {}

	/**
	 * Named methodName and params here, while TemplateInterface and AbstractChannel call them key
	 * and value; only type and position make this an override.
	 */
	@Override
	public void channelExtend(String methodName, String params) {}

	@Override
	public void loginCancel() {}

	@Override
	public void onStart() {}

	/**
	 * Protected, unlike the public lifecycle methods, so it overrides a protected hook rather than
	 * an interface method. TemplateInterface's onCreate also takes an Activity, so this
	 * one-argument form is a separate method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	/**
	 * Also protected and without arguments, unlike TemplateInterface.onAppCreate, which receives
	 * the Application, configuration and game info.
	 */
	@Override
	protected void onAppCreate() {}

	@Override
	public void onStop() {}

	@Override
	public void loginSuccess(Bundle bundle) {}

	@Override
	public void loginFailed() {}

	@Override
	public void checkPurchase() {}

	@Override
	public void exit() {}

	@Override
	public void initSuccess() {}

	@Override
	public void onRestart() {}

	@Override
	public void onNewIntent(Intent intent) {}

	/**
	 * The default drops permission results, so a plugin that requests permissions must override
	 * this to see grantResults.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {}

	@Override
	public void exitGame() {}

	@Override
	public void facebookInviteWithFriends(String msg, String msgTo, List<FBFriend> list) {}
	
	@Override
	public void shareLine(String msg) {}

	@Override
	public void getFacebookFriends(boolean isMax) {}

	@Override
	public void payVerifyFailed(String payChannel, double moneyAmount) {}

	/**
	 * The parameter is named msg here but facebookId in TemplateInterface; the override depends
	 * only on the single String parameter.
	 */
	@Override
	public void shareFacebook(String msg) {}

    @Override
    public void shareFacebookSuccess() {}

    @Override
    public void shareFacebookFailed() {}

	/**
	 * Empty here as in AbstractChannel, so neither base class reacts to this flag.
	 */
	@Override
	public void baasTokenVerify(boolean b) {}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {}
	@Override
	public void onSaveInstanceState(Bundle outState) {}

	@Override
    public void gameEvent(String key, String playerName, String type) {}

	@Override
	public void startGameEvent() {}

	@Override
	public void killGame() {}

	@Override
	public void fps(int fps) {}

	@Override
	public void shareFacebookPicture(Bitmap bitmap) {}

    @Override
    public void shareFacebookPictureSuccess() {}

    @Override
    public void shareFacebookPictureFailed() {}

	@Override
	public void exitShowGameDialog() {}

	@Override
	public void showBindingView() {}

	@Override
	public void getHost() {}

	@Override
	public void isAuthention() {}

	@Override
	public void otherVerify(boolean modeBaas, String open_id, String access_token) {}

	@Override
	public void tokenVerify(boolean b) {}

}
