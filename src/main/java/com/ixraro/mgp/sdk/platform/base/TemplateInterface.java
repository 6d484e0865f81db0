/*
 * Declares the operations a template or plugin implementation must provide. These cover
 * application and Activity creation, account actions such as login, switchUser and logout, payment
 * and order replacement, role and server reporting, social sharing, and forwarding of Activity
 * lifecycle and permission results. onAppCreate is the only method that receives the Application,
 * PlatformConfig and GameInfo, and onCreate the only one that receives the Activity. An
 * implementation therefore has to keep those references if its later methods need them.
 */
package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.FBFriend;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

import java.util.List;

/**
 * 模板/插件接口
 */
public interface TemplateInterface {
	// ========== SDK相关接口 ========== 
	/**
	 * APP应用创建
	 */
	void onAppCreate(Application app, PlatformConfig config, GameInfo gameInfo);
	
	/**
	 * Activity创建
	 */
	void onCreate(Activity activity , Bundle savedInstanceState);
	
	/**
	 * 登录
	 */
	void login();

	/**
	 * 切换用户
	 * <p>登出后再登录</p>
	 */
	void switchUser();
	/**
	 * 进入游戏
	 */
	void enterServer();
	
	/**
	 * 创建角色
	 */
	void roleCreate();
	
	/**
	 * 角色升级
	 */
	void roleUpgrade();

	/**
	 * 支付
	 */
	void pay(String payChannel,Goods goods);

	/**
	 * 补单
	 */
	void replaceOrder();
	
	/**
	 * 服务器地址
	 */
	void serverList();

	/**
	 * 游戏服状态
	 */
	void checkServer(String gameServer);

	/**
	 * 客服中心
	 */
	void serviceCenter();

	/**
	 * 用户中心
	 */
	void userCenter();

	/**
	 * 登出
	 * <p>游戏玩家退出账号时回调该接口</p>
	 * 
	 */
	void logout();
	
	/**
	 * 退出游戏
	 */
	void exit();
	/**
	 * 渠道扩展
	 * <p>调用自定义的渠道扩展方法</p>
	 * 
	 */
	void channelExtend(String key, String value);

	/**
	 * killGame
	 * <p>玩家点击了退出游戏，真正决定游戏可以退出了，你可以在这里释放内存啊动画啊等</p>
	 */
	void killGame();


	/**
	 * Takes the same three strings that GameBridge.gameEvent accepts from Unity.
	 */
	void gameEvent(String key, String playerName, String type);

	void startGameEvent();

	/**
	 * Receives only the mode flag; the user name, user id and session id that
	 * GameBridge.tokenVerify takes are not part of this signature.
	 */
	void tokenVerify(boolean modeBaas);

	void fps(int fps);
	void shareFacebook(String facebookId);
	void shareFacebookPicture(Bitmap bitmap);
	void facebookInviteWithFriends(String msg, String msgTo, List<FBFriend> list);
	void getFacebookFriends(boolean isMax);
	void shareLine(String content);

	void getHost();

	void showBindingView();

	void isAuthention();

	/**
	 * otherVerify
	 * <p>第三方登陆</p>
	 */
	void otherVerify(boolean modeBaas, String open_id, String access_token);

	/**
	 * Takes no arguments, whereas GameBridge.gameStarted receives user, role, level, VIP, server
	 * and energy values; none of those reach an implementation through this method.
	 */
	void gameStarted();

	void checkPurchase();

	/*==========activity生命周期==========*/
	void onStart();
	void onStop();
	void onRestart();
	void onResume();
	void onPause();
	void onDestroy();
	void onTerminate();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults);
	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);
	void onSaveInstanceState(Bundle outState);
	void onRestoreInstanceState(Bundle saved);

	/**
	 * AbstractChannel and AbstractPlugin both give this an empty body, so it does nothing unless a
	 * subclass overrides it.
	 */
	void baasTokenVerify(boolean b);
}
