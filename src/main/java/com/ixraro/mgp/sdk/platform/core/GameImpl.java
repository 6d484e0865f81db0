/*
 * Implements the game-facing SDK interface as a Handler bound to the main looper, and forwards
 * each game call to a PluginDispatcher and its channel. Most public methods follow one pattern.
 * They return early when isInitFailed reports a missing or uninitialised config, report the call
 * and its arguments to the MbiPlugin through sdkInterface, and update the shared GameInfo. They
 * then call the dispatcher at once on the thread with id 1, or post the call to the main looper
 * from any other thread. initSDK must run first, because it creates the ChannelHandle through
 * which init failures, goods lists, pay history and BaaS results reach the game. goodsData fills
 * the two goods maps that pay by id and payWilful look up.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.FBFriend;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.HOST;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK核心处理类
 */
public class GameImpl extends Handler implements GameInterface {

    /** Base platform property class */
    private final Application application;
    /**
     * May be null. init then reports INIT_FAILED_4010, and isInitFailed treats a null config, or
     * one whose isInit() is false, as not initialised, which blocks most calls.
     */
    private final PlatformConfig config;
    /**
     * Shared session record. tokenVerify, enterServer, gameStarted, roleCreate, roleUpgrade and
     * the pay paths write into it, and logout, switchUser and the pay reports read it back when
     * they build their comma-joined MbiPlugin payloads.
     */
    private final GameInfo gameInfo;
    
    /** Proxy mode between channel and game layer */
    private final PluginDispatcher dispatcher;

    /** Game call channel delegation */
    private ChannelHandle mChannelHandle;
    
    /** GameBaas */
    private final GameBaas gameBaas;
    
    /** 任意購商品 */
    private final Map<String,Goods>  wilfulGoodsMap = new HashMap<>();
    
    /** 商品清單*/
    private final Map<String,Goods>  normalGoodsMap = new HashMap<>();
    
    /**
     * Routes BaaS results to the channel handle and casts the tag to String, so any tag that
     * reaches this callback must be a String. It uses mChannelHandle, which is only set once init
     * has run.
     */
    private OnBaasCallback callback  = new OnBaasCallback(){

		@Override
		public void onHandleResult(Object tag, String result) {
			mChannelHandle.baasSuccessResult((String)tag,result);
		}

		@Override
		public void onHandleError(Object tag, int errorCode, String errorText) {
			mChannelHandle.baasFailedResult((String)tag,errorCode,errorText);
		}

		// Finish events are ignored. Only success and error are passed on to the channel handle.
		@Override
		public void onHandleFinish(Object tag) {
			
		}

    };

    /**
     * Because the Handler is bound to the main looper, every post() in this class runs its
     * Runnable on the main thread, whichever thread the game called from.
     */
    public GameImpl(Application application, PlatformConfig config, GameInfo gameInfo, PluginDispatcher dispatcher,GameBaas gameBaas) {
        super(Looper.getMainLooper());
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;
        this.dispatcher = dispatcher;
        this.gameBaas = gameBaas;
    }
    

    /**
     * The MbiPlugin is only initialised here when the target SDK is over Marshmallow, but
     * sdkInterface is called on it in both cases. The rest of setup runs on the main thread,
     * either directly or posted through this Handler, so initSDK can return before init has run.
     */
    @Override
    public void initSDK(final OnResultCallback callback) {

        PlatformLog.dd("initSDK() -> Start");
        PlatformLog.dd("initSDK() -> Permissions Success");
        /// targetSdk 为 6.0 以上时初始化 MbiPlugin
        if (SystemUtils.targetSdkIsOverMarshmallow(application)) {
            /// 初始化 MbiPlugin
            dispatcher.initCmbiPlugin(application, config, gameInfo, true);
        }
        /// 调用 MbiPlugin 接口
        this.dispatcher.getCmbiPlugin().sdkInterface("initSDK", "");
        ///游戏层是否在子线程中被调用
        if (Thread.currentThread().getId() == 1) {
            init(callback);
        } else {
            // From a worker thread the ChannelHandle does not exist yet when initSDK returns.
            // Calls made right after it from the same thread can therefore find mChannelHandle
            // still null.
            PlatformLog.d("initSDK(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    init(callback);
                }
            });
        }
    }

    /**
     * Builds the ChannelHandle first, so each failure branch below has a handle that carries the
     * initSDK callback. It also hands GameBaas the dispatcher's activity and clears the stored
     * user id before any check, so an earlier account is dropped even when init fails; tokenVerify
     * stores it again on success. The checks run in order. A null config gives INIT_FAILED_4010,
     * no network gives INIT_FAILED_4013, and the channel's own initSDK is only reached when both
     * pass.
     */
    private void init(final OnResultCallback callback) {
        //Init common module compatibility processing
        this.mChannelHandle = ChannelHandle.getHandle().init(application, config, gameInfo, dispatcher,dispatcher.getCmbiPlugin(),gameBaas,callback);
        gameBaas.setActivity(this.dispatcher.getActivity());
        /// 清空記錄的使用者帳號
        MbiNumberSharePreUtils.getInstance(application).setUserId("");

        if (config == null) {
            PlatformLog.ee("SDK初始化失败：Config为NULL");
            this.mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
        } else if (!NetWorkUtils.isNetworkConnected(application)) {
            PlatformLog.ee("SDK初始化失败：网络出错");
            this.mChannelHandle.initFailed(ResultCode.INIT_FAILED_4013.getCode(), ResultCode.INIT_FAILED_4013.getMessage());
        } else {
            try {
                // An exception thrown synchronously by the channel's initSDK is caught and turned
                // into INIT_FAILED_4016, so it does not reach the game's calling code.
                this.dispatcher.getChannel().initSDK(mChannelHandle);
            } catch (Exception e) {
                PlatformLog.ee("SDK初始化失败：渠道初始化异常");
                this.mChannelHandle.initFailed(ResultCode.INIT_FAILED_4016.getCode(), ResultCode.INIT_FAILED_4016.getMessage());
            }
        }
        PlatformLog.dd("initSDK() -> Complete");
    }

    /**
     * 登入含有預設圖示(原生)
     */
    @Override
    public void login() {
    	// The no-argument login turns BaaS login off whenever a GameBaas exists. A BaaS-aware flow
    	// must go through login(true) to turn it back on.
    	if(gameBaas != null)
    		gameBaas.setUseBaasLogin(false);
        doLogin();
    }
    
    /**
     * 是否使用 BaaS 登入
     * @param useBaasLogin true-> 是,false ->否
     */
    public void login(boolean useBaasLogin) {
    	// The flag is stored on GameBaas before the shared doLogin path runs. callFunctionBaas
    	// calls this with true when GameBaas has no BaaS token yet.
    	gameBaas.setUseBaasLogin(useBaasLogin);
        doLogin();
    }
    
    /**
     * 登入(原生)
     */
    private void doLogin() {
        PlatformLog.dd("login() -> Start");
        // Login stops here when config is missing or not initialised. Nothing is sent to the
        // MbiPlugin in that case.
        if (isInitFailed("login")) {
            return;
        }

        /// 调用 MbiPlugin 接口
        PlatformLog.dd("login() -> cmbi Start");
        // The call report and the login-button log go to the MbiPlugin on the caller's thread.
        // Only the dispatcher login itself is moved to the main thread.
        this.dispatcher.getCmbiPlugin().sdkInterface("login", "");
        /// LoginBtn 资料上传
        this.dispatcher.getCmbiPlugin().loginBtnLog();
        // This pattern repeats throughout the class. A thread id of 1 calls the dispatcher at
        // once, and any other id posts a Runnable to this Handler, so the Complete log can print
        // before the posted work has run.
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.login();
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.login();
                }
            });
        }
        PlatformLog.dd("login() -> Complete");
    }
    
    /**
     * show Binding 綁定
     */
    @Override
    public void showBindingView(){
    	PlatformLog.dd("authention() -> Start");
        // No init check and no MbiPlugin report here. The binding view is simply opened on the
        // main thread.
        if(Thread.currentThread().getId() == 1){
        	dispatcher.showBindingView();
        }else{
            PlatformLog.d("login(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                	dispatcher.showBindingView();
                }
            });
        }
        PlatformLog.dd("authention() -> Complete");
    }
    
    
    /**
     * 是否有綁定
     */
    @Override
    public void isAuthention(){
    	PlatformLog.dd("isAuthention() -> Start");
        // As with showBindingView, there is no init check, and this void method returns no answer;
        // the dispatcher is left to report the result.
        if(Thread.currentThread().getId() == 1){
        	dispatcher.isAuthention();
        }else{
            PlatformLog.d("isAuthention(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                	dispatcher.isAuthention();
                }
            });
        }
        PlatformLog.dd("isAuthention() -> Complete");
    }
    

    /**
     * 第三方綁定是否為本人
     */
    @Override
    public void otherVerify(String authId){
    	// otherVerify calls the dispatcher on the caller's thread, passing the device id along
    	// with authId.
    	if (isInitFailed("otherVerify")) {
    		return;
    	}
    	PlatformLog.dd("otherVerify() -> cmbi Start");
    	dispatcher.getCmbiPlugin().sdkInterface("otherVerify", authId);
    	PlatformLog.dd("otherVerify() -> cmbi End");
    	 // Argument order matters: the OtherRelAuthPlugin method gets the device id from config
    	 // first and authId second. config is known to be non-null here because isInitFailed
    	 // passed.
    	 dispatcher.currencyReqMet("OtherRelAuthPlugin","otherIsRealAuth",config.getDeviceId(),authId);
    }
    
    
    
    /**
     * Token Verify
     */
    @Override
    public void tokenVerify(final boolean isSuccess, String accountId, String channelId, String tokenInfo) {
        PlatformLog.dd("tokenVerify() -> Start");
        if (isInitFailed("tokenVerify")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("tokenVerify() -> cmbi Start");
        // The raw flag, account, channel and token are reported before any state changes, so a
        // failed verify is reported too. For example, false, "a1", "c2", "t3" is sent as
        // false,a1,c2,t3.
        this.dispatcher.getCmbiPlugin().sdkInterface("tokenVerify", isSuccess + "," + accountId + "," + channelId + "," + tokenInfo);
        
        // Only a successful verify updates the session. accountId becomes the game uid, channelId
        // becomes the channel oid, and the token is kept for the pay, logout and switchUser
        // reports. accountId is also saved as the stored user id. On failure gameInfo keeps
        // whatever it held before.
        if (isSuccess) {
            gameInfo.setGameUid(accountId).setChannelOid(channelId).setToken(tokenInfo);
            MbiNumberSharePreUtils.getInstance(application).setUserId(accountId);
        }
        // The dispatcher gets only the flag. It reads any account details from the gameInfo that
        // was updated just above.
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.tokenVerify(isSuccess);
        } else {
            PlatformLog.d("tokenVerify(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.tokenVerify(isSuccess);
                }
            });
        }
        PlatformLog.dd("tokenVerify() -> Complete");
    }

    /**
     * Enter Server
     */
    @Override
    public void enterServer(final int serverId, String serverName) {
        PlatformLog.dd("loginSuccess() -> Start");
        // This method uses loginSuccess as its init-check label and in its start and Complete
        // logs, and enterServer only in the cmbi log.
        if (isInitFailed("loginSuccess")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("enterServer() -> cmbi Start");
        this.dispatcher.getCmbiPlugin().sdkInterface("enterServer", serverId + "," + serverName);
        // The server id and name must be stored before loginLog, which reads them back from
        // gameInfo together with the account id and game uid already held there.
        gameInfo.setServerId(serverId).setServerName(serverName);
        // loginLog 进游戏时上传资料
        this.dispatcher.getCmbiPlugin().loginLog(gameInfo.getAccountId(),gameInfo.getServerId(),gameInfo.getGameUid());
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.enterServer();
        } else {
            PlatformLog.d("enterServer(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.enterServer();
                }
            });
        }
        PlatformLog.dd("loginSuccess() -> Complete");
    }

    /**
     * Game Started
     */
    @Override
    public void gameStarted(String roleId, String roleName, int roleLevel, String partyName, int balance, int vipLevel, long roleCreateTime) {
        PlatformLog.dd("gameStarted() -> Start");
        if (isInitFailed("gameStarted")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("gameStarted() -> cmbi Start");
        // The seven arguments are joined with commas in declaration order. For example, role r1,
        // name Ann, level 5, party P, balance 100, vip 2 and time 1700 give r1,Ann,5,P,100,2,1700.
        this.dispatcher.getCmbiPlugin().sdkInterface("gameStarted", roleId + "," + roleName + "," + roleLevel + "," + partyName + "," + balance + "," + vipLevel + "," + roleCreateTime);
        // Overwrites every role field, including balance and VIP level, which later logout and
        // switchUser reports read back.
        gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setPartyName(partyName).setBalance(balance).setVipLevel(vipLevel).setRoleCreateTime(roleCreateTime);
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.gameStarted();
        } else {
            PlatformLog.d("gameStarted(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.gameStarted();
                }
            });
        }
        PlatformLog.dd("gameStarted() -> Complete");
    }

    /**
     * Get the host
     */
    @Override
    public void getHost() {
        PlatformLog.dd("getHost() -> Start");
        if (isInitFailed("getHost")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("getHost() -> cmbi Start");
        // The MbiPlugin gets an empty payload. The host result, if any, comes back through the
        // dispatcher and not from this void method.
        this.dispatcher.getCmbiPlugin().sdkInterface("getHost", "");
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.getHost();
        } else {
            PlatformLog.d("getHost(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.getHost();
                }
            });
        }
        PlatformLog.dd("getHost() -> Complete");
    }

    /**
     * Goods Data
     */
    @Override
    public void goodsData() {
        PlatformLog.dd("goodsData() -> start");
        if (isInitFailed("goodsData")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("goodsData() -> cmbi Start");
        this.dispatcher.getCmbiPlugin().sdkInterface("goodsData", "");

        // The list is fetched over the network and the listener fires later. pay by id and
        // payWilful can only find goods after a successful response has filled the maps.
        NetCenter.getInstance().goodsList(new OnRequestListener<GoodsList>() {
            @Override
            public void onSuccess(GoodsList goodsList) {
            	// Both maps are cleared only on success, so a failed refresh keeps the previous
            	// lists. Every goods goes into normalGoodsMap keyed by goods id, and type 3 goods
            	// also go into wilfulGoodsMap; a repeated id keeps the last entry. For example, A
            	// of type 1 and B of type 3 give a normal map of {A, B} and a wilful map of {B}.
            	normalGoodsMap.clear();
            	wilfulGoodsMap.clear();
                for(Goods goods:goodsList.getData()){
                	normalGoodsMap.put(goods.getGoodsId(),goods);
                	if(3 == goods.getType()){
                		wilfulGoodsMap.put(goods.getGoodsId(), goods);
                	}
                }
                // The game receives the list as the JSON array built by GoodsList, not as the
                // maps.
                mChannelHandle.goodsDataSuccess(goodsList.toJsonArray());
            }

            @Override
            public void onFailed(String msg) {
                PlatformLog.ee(msg);
                // The failure message only goes to the log. The game receives goodsDataFailed with
                // no detail.
                mChannelHandle.goodsDataFailed();
            }
            @Override
            public void onFinish() {
            }
        });
        PlatformLog.dd("goodsData() -> Complete");
    }

    /**
     * Role Created
     */
    @Override
    public void roleCreate(String roleId, String roleName, int roleLevel, long roleCreateTime) {
        PlatformLog.dd("roleCreate() -> start");
        if (isInitFailed("roleCreate")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("roleCreate() -> cmbi Start");
        this.dispatcher.getCmbiPlugin().sdkInterface("roleCreate", roleId + "," + roleName + "," + roleLevel + "," + roleCreateTime);
        // Unlike gameStarted, this replaces only role id, name, level and creation time. Party
        // name, balance and VIP level keep their earlier values.
        gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setRoleCreateTime(roleCreateTime);
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.roleCreate();
        } else {
            PlatformLog.d("roleCreate(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.roleCreate();
                }
            });
        }
        PlatformLog.dd("roleCreate() -> Complete");
    }

    /**
     * Role Level Upgrade
     */
    @Override
    public void roleUpgrade(int roleLevel) {
        PlatformLog.dd("roleUpgrade() -> start");
        if (isInitFailed("roleUpgrade")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("roleUpgrade() -> cmbi Start");
        this.dispatcher.getCmbiPlugin().sdkInterface("roleUpgrade", roleLevel + "");
        // Only the level changes. The MbiPlugin receives it as a decimal string, such as "12" for
        // 12.
        gameInfo.setRoleLevel(roleLevel);
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.roleUpgrade();
        } else {
            PlatformLog.d("roleUpgrade(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.roleUpgrade();
                }
            });
        }
        PlatformLog.dd("roleUpgrade() -> Complete");
    }

    /**
     * 补发货
     */
    @Override
    public void replaceOrder() {
        // The init check runs before the start log, and no MbiPlugin report is made. The call only
        // goes to the dispatcher on the main thread.
        if (isInitFailed("replaceOrder")) {
            return;
        }

        PlatformLog.dd("replaceOrder() -> start");
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.replaceOrder();
        } else {
            PlatformLog.d("replaceOrder(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.replaceOrder();
                }
            });
        }
        PlatformLog.dd("replaceOrder() -> Complete");
    }

    /**
     * API是否可用
     */
    @Override
    public boolean apiAvailable(int apiCode) {
        // Returns false when init has failed. Only the five listed codes reach the channel, as
        // their ApiCode constants. Any other code falls through to false, and only that path
        // prints the Complete log.
        if (isInitFailed("apiAvailable")) {
            return false;
        }
        PlatformLog.dd("apiAvailable() -> start");
        if (ApiCode.USER_CENTER.getCode() == apiCode) {
            return this.dispatcher.getChannel().apiAvailable(ApiCode.USER_CENTER);
        } else if (ApiCode.EXIT.getCode() == apiCode) {
            return this.dispatcher.getChannel().apiAvailable(ApiCode.EXIT);
        } else if (ApiCode.LOGOUT.getCode() == apiCode) {
            return this.dispatcher.getChannel().apiAvailable(ApiCode.LOGOUT);
        } else if (ApiCode.SERVICE_CENTER.getCode() == apiCode) {
            return this.dispatcher.getChannel().apiAvailable(ApiCode.SERVICE_CENTER);
        } else if (ApiCode.SWITCH_USER.getCode() == apiCode) {
            return this.dispatcher.getChannel().apiAvailable(ApiCode.SWITCH_USER);
        }
        PlatformLog.dd("apiAvailable() -> Complete");
        return false;
    }

    /**
     * API是否可用
     */
    @Override
    public boolean apiAvailable(ApiCode apiCode) {
        // Both overloads share one mapping by going through the int code. A null apiCode throws
        // NullPointerException at getCode().
        return this.apiAvailable(apiCode.getCode());
    }
    /***
     * 取得購買紀錄
     */
	@Override
	public void payHistory(int startIndex,int endIndex){
		if (isInitFailed("payHistory")) {
            return;
        }

        PlatformLog.d("payHistory() -> start");
        // Sends the index range and the current gameInfo to NetCenter, with no MbiPlugin report
        // and no thread switch. The result string goes to payHistorySuccess unchanged, and a
        // failure calls payHistoryFailed without the message.
        NetCenter.getInstance().requestBuyHistory(gameInfo,startIndex,endIndex, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                mChannelHandle.payHistorySuccess(result);
            }

            @Override
            public void onFailed(String msg) {
                mChannelHandle.payHistoryFailed();
            }
            @Override
            public void onFinish() {
            }
        });
        PlatformLog.d("payHistory() -> Complete");
	}
    
    
    /***
     * 顯示購買紀錄
     */
	@Override
	public void payHistoryView(){
		PlatformLog.d("payHistoryView() -> start");
		if (isInitFailed("payHistoryView")) {
			return;
		}
		// Both branches touch the UI, so from a worker thread the whole decision is posted. A
		// parent-package SDK config shows a short Toast instead of the dialog. Otherwise a
		// PayHistoryDialog is built on the channel's activity with the current gameInfo.
		if (Thread.currentThread().getId() == 1) {
			if(config.getSdkConfig().isParent()){
				Toast.makeText(application,"母包暂时不支持查看充值历史记录",Toast.LENGTH_SHORT).show();
			}else{
				PayHistoryDialog payHistoryDialog = new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo);
				payHistoryDialog.show();
			}
		} else {
			PlatformLog.d("payHistoryView(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					if(config.getSdkConfig().isParent()){
						Toast.makeText(application,"母包暂时不支持查看充值历史记录",Toast.LENGTH_SHORT).show();
					}else{
						PayHistoryDialog payHistoryDialog = new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo);
						payHistoryDialog.show();
					}
				}
			});
		}
		PlatformLog.d("payHistoryView() -> finish");
	}
    
    
    /**
     * Payment
     */
    @Override
    public void payWilful(
    		String goodsId,
    		double totalPrice,
    		String pushInfo,
    		int balance, int vipLevel) {
    	PlatformLog.d("payWilful() -> start");
    	if (isInitFailed("payWilful")) {
    		return;
    	}
        /// 调用 MbiPlugin 接口
    	this.dispatcher.getCmbiPlugin().sdkInterface("payWilful(goodsId, totalPrice,pushInfo, balance, vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                gameInfo.getServerId() + "," + gameInfo.getServerName() + ","+ gameInfo.getPartyName() + "," + balance + "," + vipLevel + "," + pushInfo+","+goodsId+","+totalPrice);
    	
    	
    	// The MbiPlugin report above is sent even when the lookup below fails. An empty wilful map
    	// means no successful goodsData has yet returned any type 3 goods. Both failures call
    	// payFailed with an empty first argument and the requested total.
    	if(wilfulGoodsMap.isEmpty()){
    		PlatformLog.ee("任意购商品不存在");
    		mChannelHandle.payFailed("",totalPrice);
    		return;
    	}
    	
    	Goods wilfulGoods = wilfulGoodsMap.get(goodsId);
    	if(wilfulGoods == null){
			PlatformLog.ee("该商品ID不是任意购商品");
    		mChannelHandle.payFailed("",totalPrice);
    		return;
    	}else{
    		// A new Goods is built from the listed entry's fields, so the price and count set
    		// below do not change the entry kept in wilfulGoodsMap.
    		Goods goods = new Goods(wilfulGoods.getGoodsName(),wilfulGoods.getGoodsNumber(),wilfulGoods.getGoodsId(),wilfulGoods.getGoodsRegisterId(),wilfulGoods.getGoodsPrice());
    		goods.setGoodsDescribe(wilfulGoods.getGoodsDescribe()).setGoodsIcon(wilfulGoods.getGoodsIcon()).setType(wilfulGoods.getType());
    		//換算購買數量
    		int numberSale = (int)(totalPrice /wilfulGoods.getGoodsPrice());
    		// The count is the requested total divided by the listed unit price, truncated by the
    		// int cast: 150.0 over 30.0 gives 5, and 100.0 over 30.0 gives 3. The goods then
    		// carries the caller's total as its price, not the count times the unit price.
    		goods.setPushInfo(pushInfo)
    		.setGoodsPrice(totalPrice)
    		.setGoodsNumber(numberSale);
    		// doPayment checks init again and stores balance and VIP level in gameInfo before
    		// moving to the main thread.
    		doPayment(goods,balance, vipLevel);
    	}
    	
    	PlatformLog.d("payWilful() -> finish");
	}

    /**
     * Payment
     */
    @Override
    public void pay(
    		String goodsId,
    		String pushInfo,
            int balance, int vipLevel) {
        if (isInitFailed("pay")) {
            return;
        }
        PlatformLog.dd("pay(goodsId,pushInfo,balance,vipLevel)  -> cmbi Start");
        /// 调用 MbiPlugin 接口
        this.dispatcher.getCmbiPlugin().sdkInterface("pay(goodsId,pushInfo,balance,vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + ","+ gameInfo.getPartyName() + "," + balance + "," + vipLevel + "," + pushInfo+","+goodsId);
        // Same failure rules as payWilful, except that the amount reported to payFailed is 0.
        if(normalGoodsMap.isEmpty()){
    		PlatformLog.ee("商品不存在");
    		mChannelHandle.payFailed("",0);
    		return;
    	}
    	Goods goods = normalGoodsMap.get(goodsId);
    	if(goods == null){
			PlatformLog.ee("商品ID不存在");
    		mChannelHandle.payFailed("",0);
    		return;
    	}else{
    		// pushInfo is set on the Goods object held in normalGoodsMap itself. It stays on that
    		// entry until the next pay for the same id or a goodsData refresh that replaces the
    		// map contents.
    		goods.setPushInfo(pushInfo);
    		doPayment(goods,balance, vipLevel);
    	}

    }


    /**
     * Payment
     */
    @Override
    public void pay(Goods goods, int balance, int vipLevel) {
        // A null goods throws NullPointerException on this first log line, before the init check.
        PlatformLog.dd("pay() -> start:" + goods.toString());
        if (isInitFailed("pay")) {
            return;
        }

        PlatformLog.dd("pay(goods, balance, vipLevel) -> cmbi Start");
        this.dispatcher.getCmbiPlugin().sdkInterface("pay(goods, balance, vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + ","+ gameInfo.getPartyName() + "," + balance + "," + vipLevel + "," + goods.getPushInfo()+","+goods.getGoodsId());

        // This overload takes a complete Goods from the game and does no lookup in the goods maps.
        // Balance and VIP level are stored first, so the main-thread pay step sees them in
        // gameInfo.
        gameInfo.setBalance(balance).setVipLevel(vipLevel);
        if (Thread.currentThread().getId() == 1) {
            this.pay(goods, gameInfo);
        } else {
            PlatformLog.d("pay(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    pay(goods, gameInfo);
                }
            });
        }

        PlatformLog.dd("pay() -> Complete");
    }

    /**
     * Payment
     */
    public void doPayment(Goods goods, int balance, int vipLevel) {
        // payWilful and pay by id have checked init already, before they report to MbiPlugin and
        // look up the goods.
        if (isInitFailed("doPayment")) {
            return;
        }
        // Stored before the thread switch, so a posted pay step reads these values even if the
        // caller moves on.
        gameInfo.setBalance(balance).setVipLevel(vipLevel);
        PlatformLog.dd("doPayment() -> start:" + goods.toString());
        
        if (Thread.currentThread().getId() == 1) {
            this.pay(goods, gameInfo);
        } else {
            PlatformLog.d("doPayment(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    pay(goods, gameInfo);
                }
            });
        }
        PlatformLog.dd("doPayment() -> Complete");
    	
    	
    }
    
    
    
    
    
    /**
     * Final step for every pay path in this class, and callers here reach it on the main thread.
     * It logs a pay-button event with server id, role id, role level and game uid from gameInfo,
     * then calls the dispatcher pay with an empty first argument.
     */
    public void pay(Goods goods, GameInfo gameInfo) {
        // PayBtn 资料上传
        this.dispatcher.getCmbiPlugin().payBtnLog(gameInfo.getServerId(), gameInfo.getRoleId(), gameInfo.getRoleLevel(), gameInfo.getGameUid());
        dispatcher.pay("", goods);
    }

    /**
     * Logout
     */
    @Override
    public void logout() {
        PlatformLog.dd("logout() -> start");
        if (isInitFailed("logout")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("logout() -> cmbi Start");
        // Thirteen session values are joined in a fixed order, from token through balance to VIP
        // level, reading what tokenVerify, enterServer and gameStarted stored. logout does not
        // clear gameInfo in this class.
        this.dispatcher.getCmbiPlugin().sdkInterface("logout", gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + gameInfo.getBalance() + "," + gameInfo.getVipLevel());
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.logout();
        } else {
            PlatformLog.d("logout(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.logout();
                }
            });
        }
        PlatformLog.dd("logout() -> Complete");
    }

    /**
     * Exit
     */
    @Override
    public void exit() {
        if (isInitFailed("exit")) {
            return;
        }
        PlatformLog.dd("exit() -> start");

        if (Thread.currentThread().getId() == 1) {
            // A channel that supports EXIT handles exit through the dispatcher. Otherwise the
            // channel's handle shows the game's own exit dialog. apiAvailable runs again on the
            // main thread, where it repeats the init check.
            if (apiAvailable(ApiCode.EXIT.getCode())) {
                this.dispatcher.exit();
            } else {
                this.dispatcher.getChannel().getHandle().exitShowGameDialog();
            }
        } else {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (apiAvailable(ApiCode.EXIT.getCode())) {
                        dispatcher.exit();
                    } else {
                        dispatcher.getChannel().getHandle().exitShowGameDialog();
                    }
                }
            });
        }
        PlatformLog.dd("exit() -> Complete");
    }

    /**
     * User center
     */
    @Override
    public void userCenter() {
        if (isInitFailed("userCenter")) {
            return;
        }
        PlatformLog.dd("userCenter() -> start");
        // No MbiPlugin report here. The user center is only opened through the dispatcher on the
        // main thread.
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.userCenter();
        } else {
            PlatformLog.d("userCenter(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.userCenter();
                }
            });
        }
        PlatformLog.dd("userCenter() -> Complete");
    }

    /**
     * Switch user
     */
    @Override
    public void switchUser() {
        PlatformLog.dd("switchUser() -> start");
        if (isInitFailed("switchUser")) {
            return;
        }
        /// 调用 MbiPlugin 接口
        PlatformLog.dd("switchUser() -> cmbi Start");
        // Sends the same thirteen-value session payload as logout before the switch. gameInfo is
        // left as it is.
        this.dispatcher.getCmbiPlugin().sdkInterface("switchUser", gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + gameInfo.getBalance() + "," + gameInfo.getVipLevel());
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.switchUser();
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.switchUser();
                }
            });
        }
        PlatformLog.dd("switchUser() -> Complete");
    }

    /**
     * Service Center
     */
    @Override
    public void serviceCenter() {
        if (isInitFailed("serviceCenter")) {
            return;
        }
        PlatformLog.dd("serviceCenter() -> start");
        // Like userCenter, this only checks init and forwards to the dispatcher, with no MbiPlugin
        // report.
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.serviceCenter();
        } else {
            PlatformLog.d("serviceCenter(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.serviceCenter();
                }
            });
        }
        PlatformLog.dd("serviceCenter() -> Complete");
    }

    /**
     * Game event log
     */
    @Override
    public void gameEvent(String order, String topic, String content) {
        PlatformLog.dd("gameEvent() -> start");
        PlatformLog.d("type:" + order);
        PlatformLog.d("value:" + content);
        // No init check and no thread switch, so the event goes to the dispatcher on the caller's
        // thread. topic is passed on but not logged.
        this.dispatcher.gameEventLog(order,topic,content);
        PlatformLog.dd("gameEvent() -> Complete");
    }

    /**
     * FPS setting
     */
    @Override
    public void fps(int fps) {
        PlatformLog.dd("fps() -> " + fps);
        // Also forwarded on the caller's thread, with no init check, so it works before initSDK.
        dispatcher.fps(fps);
    }

    /**
     * Game Kill
     */
    @Override
    public void killGame() {
        PlatformLog.dd("killGame() -> start");
        // No init check, so the game can be killed even when init has failed or never ran.
        if (Thread.currentThread().getId() == 1) {
            this.dispatcher.killGame();
        } else {
            PlatformLog.d("killGame(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.killGame();
                }
            });
        }
        PlatformLog.dd("killGame() -> Complete");
    }

    /**
     * Show toast
     */
    @Override
    public void showToast(final String toast) {
        if (Thread.currentThread().getId() == 1) {
            // Toasts are shown on the main thread, where the application context is always
            // available. This method also works before init.
            Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
        } else {
            PlatformLog.d("showToast(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * channel extended method
     */
    @Override
    public void currencyReqMet(final String pluginid, final String methodname, final String... params) {
        PlatformLog.e("GameImpl currencyReqMet 执行");
        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");
        
        
        
        if (Thread.currentThread().getId() == 1) {
            // The posted Runnable keeps a reference to the same params array the caller passed,
            // not a copy.
            dispatcher.currencyReqMet(pluginid, methodname, params);
        } else {
            PlatformLog.d("currencyReqMet(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, params);
                }
            });
        }
        PlatformLog.dd("currencyReqMet() -> Complete");
    }

    /**
     * channel extended method
     */
    @Override
    public void currencyReqMetJson(final String pluginid, final String methodname, final String json) {
        PlatformLog.e("GameImpl currencyReqMet 执行");
        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");

        if (Thread.currentThread().getId() == 1) {
            // Differs from currencyReqMet only in its arguments, one JSON string instead of a
            // parameter list. It shares that method's init-check label.
            dispatcher.currencyReqMet(pluginid, methodname, json);
        } else {
            PlatformLog.d("currencyReqMetJson(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, json);
                }
            });
        }
        PlatformLog.dd("currencyReqMetJson() -> Complete");
    }

    /**
     * channel extended method
     */
    @Override
    public void channelExtend(final String methodId, final String json) {
        PlatformLog.dd("channelExtend() -> start");

        if (Thread.currentThread().getId() == 1) {
            // No init check, so channel extensions can be called before or after a failed initSDK.
            dispatcher.channelExtend(methodId, json);
        } else {
            PlatformLog.d("channelExtend(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.channelExtend(methodId, json);
                }
            });
        }
        PlatformLog.dd("channelExtend() -> Complete");
    }

    @Override
    public boolean pluginAvailable(String pluginName){
        PlatformLog.e("GameImpl plugAvailable 执行");
        if (isInitFailed("plugAvailable")) {
            return false;
        }
        PlatformLog.dd("plugAvailable() -> start");
        // Runs on the caller's thread because it returns a value. A false result also comes from a
        // failed init, so callers cannot tell a missing plugin from an uninitialised SDK.
        boolean result = dispatcher.pluginAvailable(pluginName);
        PlatformLog.dd("plugAvailable() -> Complete");
        return result;
    }


    private boolean isInitFailed(String name) {
    	PlatformLog.d("config 是否为空："+config);
    	// Passes only when config exists and reports isInit() true.
    	if(config != null && config.isInit()){
    		return false;
    	}else{
    		PlatformLog.dd(name + "():参数配置初始化失败，请检查配置文件");
    		// Before initSDK has created the handle, a failure is only logged, so the game gets no
    		// callback. The name argument only labels the log line.
    		if (mChannelHandle != null) {
    			mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
    		}
    		return true;
    	}
    }
    
    
    
    
    
    /**
     * 調用JSON文檔上傳服務
     * @param requestMode 请求方式
     * @param functionPath 上傳URL
     * @param label 上传标签
     * @param defaultParams JSONObject是否有默认参数
     * @param headParams header是否有多余参数
     * @param requestParams JSON文档参数
     * @param useBaasLogin true-> 是,false ->否
     */

	@Override
	public void callFunctionBaas(int requestMode,String functionPath,String label,boolean defaultParams,Map<String,String> headParams,JSONObject requestParams,boolean useBaasLogin) {
		
		PlatformLog.dd("callFunctionBaas() -> start");
		
		 /// 调用 MbiPlugin 接口
        PlatformLog.dd("callFunctionBaas() -> cmbi Start");
        // Reported to the MbiPlugin before the init check, so the call is recorded even when the
        // request is then dropped. headParams and requestParams appear in their toString forms,
        // and null ones as null.
        dispatcher.getCmbiPlugin().sdkInterface("callFunctionBaas", requestMode + "," + functionPath + "," + label + "," + defaultParams+ "," + headParams + "," + requestParams + "," + useBaasLogin);
        PlatformLog.dd("callFunctionBaas() -> cmbi End");
		
		
		if (isInitFailed("callFunctionBaas")) {
            return;
        }
		PlatformLog.dd("callFunctionBaas() -> init success!!!");
		
		// config is known to be non-null here because isInitFailed passed. The URL is built from
		// it and the function path.
		String url = HOST.getBaasURL(config,functionPath);
		
		PlatformLog.d("callFunctionBaas() url->"+url);
		
		// Null header and body maps become empty ones, so both the stored request and the
		// immediate request carry non-null values.
		if(null == headParams){
			headParams = new HashMap<String,String>();
		}
		if(null == requestParams){
			requestParams = new JSONObject();
		}
		// Installed again on each call, so GameBaas holds the same callback that BaasImpl receives
		// for immediate requests.
		if(gameBaas != null){
			gameBaas.setCallback(callback);
		}
		
		// Login is started only when BaaS login is requested, a GameBaas exists and its token is
		// empty. With a token, with useBaasLogin false or with no GameBaas, the request goes
		// straight to BaasImpl.
		if(useBaasLogin  && gameBaas!= null && TextUtils.isEmpty(gameBaas.getCyToken())) {

			PlatformLog.dd("callFunctionBaas() -> login start");
			
			// 尚無 token，先保存请求参数再登入
    		PlatformLog.dd("Baas is login -> true");
    		// All six request parts are stored on GameBaas before login(true) sets the BaaS login
    		// flag and runs the normal login path. Nothing is sent from this method in this
    		// branch.
    		gameBaas.setRequestMode(requestMode);
    		gameBaas.setUrl(url);
    		gameBaas.setLabel(label);
    		gameBaas.setDefaultParams(defaultParams);
    		gameBaas.setHeadParams(headParams);
    		gameBaas.setRequestParams(requestParams);
    		login(true);
		} else {
		
			PlatformLog.dd("callFunctionBaas() -> request start");
			
	    	// Results come back through the shared callback, which passes them to
	    	// baasSuccessResult or baasFailedResult on the channel handle.
	    	BaasImpl.getInstance().callFunctionBaas(requestMode,url, label,defaultParams,headParams,requestParams,callback);
		}
        PlatformLog.dd("callFunctionBaas() -> Complete");
	}


	/**
     * Baas Token Verify
     */
    @Override
    public void baasTokenVerify(final boolean isSuccess) {
        if (isInitFailed("baasTokenVerify")) {
            return;
        }
    	PlatformLog.dd("baasTokenVerify() -> start");
        if (Thread.currentThread().getId() == 1) {
            // Only the success flag is forwarded. Unlike tokenVerify, nothing is stored in
            // gameInfo and no MbiPlugin report is made.
            dispatcher.baasTokenVerify(isSuccess);
         }else{
             PlatformLog.d("baasTokenVerify(),this is work thread,post to main thread");
             this.post(new Runnable() {
                 @Override
                 public void run() {
                	 dispatcher.baasTokenVerify(isSuccess);
                 }
             });
         }
    	PlatformLog.dd("baasTokenVerify() -> Complete");
    }


	/**
    *	重新请求权限
    * @param title
    *            标题
    * @param msg
    *            信息
    * @param cancel
    *            取消
    * @param go_setting
    *            设置
    * @param forceLoad
    *            强制载入
    * @param permissions
    *            权、限名称
    */
	@Override
	public void permissionReRequest(String title, String msg, String cancel,
									String go_setting, boolean forceLoad, String... permissions) {

		if (isInitFailed("permissionReRequest")) {
			return;
		}
		PlatformLog.dd("permissionReRequest() -> start");
		if(Thread.currentThread().getId() == 1){
			// mChannelHandle is passed as it stands, which is null until initSDK has run. The
			// dialog texts, the forceLoad flag and the permissions array go to the dispatcher
			// unchanged.
			dispatcher.permissionReRequest(mChannelHandle, title, msg, cancel, go_setting, forceLoad, permissions);
		}else{
			PlatformLog.d("permissionReRequest(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.permissionReRequest(mChannelHandle, title, msg, cancel, go_setting, forceLoad, permissions);
				}
			});
		}
		PlatformLog.dd("permissionReRequest() -> Complete");
	}

	@Override
	public void checkServer(final String serverId) {
		if(isInitFailed("checkServer")){
			return;
		}
		PlatformLog.dd("checkServer() -> start");
		if(Thread.currentThread().getId() == 1){
			// The server id string is forwarded unchanged. Unlike enterServer, it is neither
			// stored in gameInfo nor reported to the MbiPlugin.
			this.dispatcher.checkServer(serverId);
		}else{
			PlatformLog.d("checkServer(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.checkServer(serverId);
				}
			});
		}
		PlatformLog.dd("checkServer() -> Complete");
	}

	@Override
	public void serverList(){
		if(isInitFailed("serverList")){
			return;
		}
		PlatformLog.dd("serverList() -> start");
		if(Thread.currentThread().getId() == 1){
			// Only checks init and forwards to the dispatcher on the main thread. Any list comes
			// back through the dispatcher, not from this void method.
			this.dispatcher.serverList();
		}else{
			PlatformLog.d("serverList(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.serverList();
				}
			});
		}
		PlatformLog.dd("serverList() -> Complete");
	}


	@Override
	public void startGameEvent() {
		if(isInitFailed("startGameEvent")){
			return;
		}
		PlatformLog.dd("startGameEvent() -> start");
		if(Thread.currentThread().getId() == 1){
			// Same init-checked, main-thread forwarding as serverList, with no MbiPlugin report.
			this.dispatcher.startGameEvent();
		}else{
			PlatformLog.d("startGameEvent(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.startGameEvent();
				}
			});
		}
		PlatformLog.dd("startGameEvent() -> Complete");
	}

	@Override
	public void shareFacebook(final String url) {
		if(isInitFailed("shareFacebook")){
			return;
		}
		PlatformLog.dd("shareFacebook() -> start");
		if(Thread.currentThread().getId() == 1){
			// The URL is forwarded unchanged to the dispatcher on the main thread.
			this.dispatcher.shareFacebook(url);
		}else{
			PlatformLog.d("shareFacebook(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.shareFacebook(url);
				}
			});
		}
		PlatformLog.dd("shareFacebook() -> Complete");
	}

	@Override
	public void shareFacebookPicture(final Bitmap sharePhoto) {
		// The init-check label and the log lines use the name sharePictureFacebook. The Bitmap is
		// passed by reference to the posted Runnable.
		if(isInitFailed("sharePictureFacebook")){
			return;
		}
		PlatformLog.dd("sharePictureFacebook() -> start");
		if(Thread.currentThread().getId() == 1){
			this.dispatcher.shareFacebookPicture(sharePhoto);
		}else{
			PlatformLog.d("sharePictureFacebook(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.shareFacebookPicture(sharePhoto);
				}
			});
		}
		PlatformLog.dd("sharePictureFacebook() -> Complete");
	}

	@Override
	public void shareLine(final String msg) {
		if(isInitFailed("shareLine")){
			return;
		}
		PlatformLog.dd("shareLine() -> start");
		if(Thread.currentThread().getId() == 1){
			// The message text is forwarded unchanged on the main thread, with no MbiPlugin
			// report.
			this.dispatcher.shareLine(msg);
		}else{
			PlatformLog.d("shareLine(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.shareLine(msg);
				}
			});
		}
		PlatformLog.dd("shareLine() -> Complete");
	}

	@Override
	public void checkPurchase() {
		if(isInitFailed("checkPurchase")){
			return;
		}
		PlatformLog.dd("checkPurchase() -> start");
		if(Thread.currentThread().getId() == 1){
			// Only checks init and forwards to the dispatcher. Purchase state comes back through
			// the dispatcher, not from this void method.
			this.dispatcher.checkPurchase();
		}else{
			PlatformLog.d("checkPurchase(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.checkPurchase();
				}
			});
		}
		PlatformLog.dd("checkPurchase() -> Complete");
	}

	@Override
	public void getFacebookFriends(final boolean isInvited) {
		if(isInitFailed("getFacebookFriends")){
			return;
		}
		// The start and post log lines here use the checkPurchase label, and only the Complete
		// line names getFacebookFriends.
		PlatformLog.dd("checkPurchase() -> start");
		if(Thread.currentThread().getId() == 1){
			this.dispatcher.getFacebookFriends(isInvited);
		}else{
			PlatformLog.d("checkPurchase(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.getFacebookFriends(isInvited);
				}
			});
		}
		PlatformLog.dd("getFacebookFriends() -> Complete");
	}

	@Override
	public void facebookInviteWithFriends(final String title, final String msg, final List<FBFriend> fbFriendList) {
		if(isInitFailed("facebookInviteWithFriends")){
			return;
		}
		PlatformLog.dd("facebookInviteWithFriends() -> start");
		if(Thread.currentThread().getId() == 1){
			// The friend list is passed as the same List reference, and the posted Runnable
			// captures that reference. The post log line uses the checkPurchase label.
			this.dispatcher.facebookInviteWithFriends(title, msg, fbFriendList);
		}else{
			PlatformLog.d("checkPurchase(),this is work thread,post to main thread");
			this.post(new Runnable() {
				@Override
				public void run() {
					dispatcher.facebookInviteWithFriends(title, msg, fbFriendList);
				}
			});
		}
		PlatformLog.dd("facebookInviteWithFriends() -> Complete");
	}

}
