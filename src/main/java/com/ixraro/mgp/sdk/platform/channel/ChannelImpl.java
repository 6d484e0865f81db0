/*
 * Connects the game's channel abstraction to the static GDSDK API. Each override passes the
 * current Activity to a GDSDK call and turns the SDK's listener callbacks into calls on
 * getHandle(). login and switchUser build the same Bundle of config and user fields and store the
 * User in gameUser. checkServer, reached from enterServer, reads gameUser, so it needs a completed
 * login first. Four lifecycle hooks are forwarded to the SDK, and gameEvent is the single path for
 * analytics events, used here by pay and gameStarted as well as by outside callers.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.CY_GDEventType;
import com.ixraro.mgp.sdk.platform.bean.FBFriend;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelImpl extends AbstractChannel {
    /**
     * Set by each successful login or account switch and read by checkServer; it stays null until
     * one of those callbacks has run.
     */
    User gameUser;

    /**
     * 初始化
     */
    @Override
    public void initSDK() throws Exception {
        PlatformLog.d("初始化调用");
        //刀剑sdk初始化
        try {
            // The listener's two outcomes map to initSuccess and initFailed. An exception thrown
            // synchronously by the start call is caught and logged here and is not passed to the
            // handle.
            GDSDK.gamedreamerStart(getActivity(), new GamedreamerStartListener() {
                @Override
                public void onSuccess() {
                    PlatformLog.d("初始化成功");
                    getHandle().initSuccess();
                }

                @Override
                public void onExit() {
                    PlatformLog.d("初始化失败");
                    getHandle().initFailed();
                }
            });
        } catch (Exception e) {
            PlatformLog.d("渠道初始化异常：" + e.toString());
        }
    }

    @Override
    protected void onAppCreate() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent paramIntent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Of the lifecycle hooks, only start, resume, pause and destroy reach the SDK; restart, stop
     * and the others are empty.
     */
    @Override
    public void onStart() {
        //刀剑sdk生命周期
        GDSDK.onStart(getActivity());
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        //刀剑sdk生命周期
        GDSDK.onResume(getActivity());
    }

    @Override
    public void onPause() {
        //刀剑sdk生命周期
        GDSDK.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        //刀剑sdk生命周期
        GDSDK.onDestroy(getActivity());
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        // Only onLogin is implemented. The Bundle it builds combines ip, device id and channel id
        // from getConfig() with the user's id, token and session id, plus the fixed opcode and
        // appid strings.
        GDSDK.gamedreamerLogin(getActivity(), new GamedreamerLoginListener() {
            @Override
            public void onLogin(User user, Server server) {
                // Stored before the Bundle is built, so that later calls such as checkServer see
                // this user.
                gameUser = user;
                Bundle data = new Bundle();
                data.putString("userip", getConfig().getIp());
                data.putString("deviceid", getConfig().getDeviceId());
                data.putString("channel_id", getConfig().getParam().getChannelId());
                data.putString("opcode", "10001");
                // The same user id goes under both USER_ID ("userid") and "oid", so either key can
                // be read downstream.
                data.putString(CY_GDEventType.USER_ID, user.getUserId());
                data.putString("oid", user.getUserId());
                data.putString("appid", "1002");
                data.putString("token", user.getToken());
                data.putString("sessionid", user.getSessionId());
                PlatformLog.e("刀剑->登录成功");
                getHandle().loginSuccess(data);
            }
        });
    }

    @Override
    public void pay(String cyOrderId, Goods item) {
        PlatformLog.d("开始支付：" + cyOrderId);
        PlatformLog.d("开始支付：" + item.getGoodsRegisterId());
        // The enter_payment event is sent with no parameters before the SDK pay call, whatever the
        // payment outcome turns out to be.
        gameEvent(CY_GDEventType.GD_EVENT_ENTER_PAYMENT, null, null);
        HashMap<String, String> data = new HashMap<String, String>();
        //传入计费点id
        data.put("proItemid", item.getGoodsRegisterId());
        // Only the goods' register id reaches the SDK; cyOrderId is not sent and is used here only
        // for logging and for the failure callback.
        GDSDK.gamedreamerSinglePay(getActivity(), data, new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean success, int orderSerial) {
                if (success) {
                    PlatformLog.d("刀剑单独支付：支付成功" + orderSerial);
                    // On success the handle gets the SDK's numeric order serial as a string, for
                    // example 12345 becomes "12345", rather than cyOrderId.
                    getHandle().paySuccess(String.valueOf(orderSerial));
                } else {
                    PlatformLog.d("刀剑单独支付：支付失败");
                    // On failure the handle gets back the game's own order id and goods object,
                    // not any SDK value.
                    getHandle().payFailed(cyOrderId, item);
                }
            }
        });
    }

    @Override
    public void exit() {
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        //刀剑user logout
        GDSDK.gamedreamerLogout(getActivity());
        // The handle is told of the logout as soon as the SDK call returns, without waiting for
        // any SDK callback.
        getHandle().logout();
    }

    /**
     * 切换账号
     */
    @Override
    public void switchUser() {
        //刀剑user logout
        GDSDK.gamedreamerLogout(getActivity());
        //刀剑user协议登录
        GDSDK.gamedreamerLogin(getActivity(), new GamedreamerLoginListener() {
            @Override
            public void onLogin(User user, Server server) {
                // Builds the same Bundle as login(); only the handle call differs
                // (switchUserSuccess instead of loginSuccess), so a change to the login fields has
                // to be made in both listeners.
                gameUser = user;
                Bundle data = new Bundle();
                data.putString("userip", getConfig().getIp());
                data.putString("deviceid", getConfig().getDeviceId());
                data.putString("channel_id", getConfig().getParam().getChannelId());
                data.putString("opcode", "10001");
                data.putString(CY_GDEventType.USER_ID, user.getUserId());
                data.putString("oid", user.getUserId());
                data.putString("appid", "1002");
                data.putString("token", user.getToken());
                data.putString("sessionid", user.getSessionId());
                PlatformLog.e("刀剑->登录成功");
                getHandle().switchUserSuccess(data);
            }
        });
    }


    @Override
    public void showBindingView() {

    }

    /**
     * 打开用户中心
     */
    @Override
    public void userCenter() {
        //刀剑用户中心
        GDSDK.gamedreamerMemberCenter(getActivity(), new GamedreamerMemberListener() {
            @Override
            public void onLogout() {
                // A logout chosen in the member center is passed on to the handle's logout; the
                // SDK logout call in logout() is not made on this path.
                getHandle().logout();
            }
        });
    }

    /**
     * 打开客服中心
     */
    @Override
    public void serviceCenter() {
        //刀剑打开客服中心界面
        HashMap<String, String> data = new HashMap<String, String>();
        // The server id is turned into a string by concatenating it with an empty string, for
        // example 3 becomes "3".
        data.put("serverCode", "" + getGameInfo().getServerId());
        GDSDK.gamedreamerCs(getActivity()).setParams(data).show();
    }

    /**
     * 检测服务器是否可以进入
     */
    @Override
    public void checkServer(String serverId) {
        //GD Check Server
        HashMap<String, String> map = new HashMap<String, String>();
        // Depends on gameUser from an earlier login; with no login yet, this dereference throws
        // NullPointerException.
        map.put("userId", gameUser.getUserId());
        map.put("serverCode", serverId);
        GDSDK.gamedreamerCheckServer(getActivity(), map, new GamedreamerCheckServerListener() {
            @Override
            public void onCheckServer(Server server) {

            }
        });
    }

    /**
     * 获取服务器列表
     */
    @Override
    public void serverList() {
        //GD serverList
        GDSDK.gamedreamerServerList(getActivity(), new GamedreamerServerListListener() {
            // The returned server is only logged; nothing from the list reaches the handle.
            @Override
            public void onServerList(Server server) {
                // Return the current server
                PlatformLog.d("server:" + server.toString());
            }
        });
    }

    /**
     * 上报游戏事件统计
     */
    @Override
    public void gameEvent(String event, String paramKey, String paramValue) {

        // With a null key, no parameter map is sent. Otherwise a one-entry map is sent, for
        // example gameEvent("vip_level", "af_key", "5") sends {"af_key": "5"}. paramValue may be
        // null, but event must not be.
        if (paramKey == null) {
            GDSDK.gamedreamerEvent(getActivity(), event.toString(), null);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            // A null paramValue is stored as is, since HashMap accepts null values, so the event
            // still carries the key.
            map.put(paramKey.toString(), paramValue);
            GDSDK.gamedreamerEvent(getActivity(), event.toString(), map);
        }
    }

    @Override
    public void shareLine(String msg) {
        // The message goes to the SDK's Line share with no listener, so no result comes back to
        // the handle.
        GDSDK.gamedreamerLineShare(getActivity(), msg);
    }

    @Override
    public void shareFacebook(String url) {
        // 刀剑添加回调
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl(url);
        GDSDK.gamedreamerFacebookShare(getActivity(), content, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int code) {
                // Only code 1 counts as success; every other code, 0 or negative included, goes to
                // shareFacebookFailed.
                if (code == 1) {
                    PlatformLog.d("Facebook分享成功");
                    getHandle().shareFacebookSuccess();
                } else {
                    PlatformLog.d("Facebook分享失败");
                    getHandle().shareFacebookFailed();
                }
            }
        });
    }

    @Override
    public void shareFacebookPicture(Bitmap bitmap) {
        GDSDK.gamedreamerFacebookShareImage(getActivity(), bitmap, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int code) {
                // Same rule as shareFacebook: 1 reports picture-share success, and any other code
                // reports failure.
                if (code == 1) {
                    PlatformLog.d("Facebook分享图片成功");
                    getHandle().shareFacebookPictureSuccess();
                } else {
                    PlatformLog.d("Facebook分享图片失败");
                    getHandle().shareFacebookPictureFailed();
                }
            }
        });
    }

    @Override
    public void getFacebookFriends(boolean all) {
        // 刀剑facebookGetFriList手动调用
        GDSDK.facebookGetFriList(getActivity(), GDGetFBFriendsMode.GET_INVIALBE_FRIENDS, new GamedreamerFacebookGetInvitableFriListener() {
            @Override
            public void onResult(List<GDFBFriend> list) {
                // The friend list is only logged; nothing is passed to the handle or stored.
                PlatformLog.d("facebookGetFriList list:" + list.toString());
            }
        });
    }

    @Override
    public void facebookInviteWithFriends(String msg, String url, List<FBFriend> friList) {
    }

    @Override
    public void checkPurchase() {
        // Called with no listener, so this class gets no result to pass on.
        GDSDK.gamedreamerCheckPurchase(getActivity());
    }

    @Override
    public void gameStarted() {
        PlatformLog.d("调用gamestart");
        //刀剑roleNameSaved

        PlatformLog.d("刀剑 选择角色");
        // The role level is made a string by appending an empty string, for example level 12
        // becomes "12", before it is saved with the role id and name.
        GDSDK.gamedreamerSaveRoleName(getActivity(), getGameInfo().getRoleId(), getGameInfo().getRoleName(), getGameInfo().getRoleLevel() + "");
        //刀剑在所有角色数据准备完成，客户端即将进入游戏主场景界面时调用
        GDSDK.gamedreamerStartGameForEventRecorded(getActivity());
        String vipLevel = getGameInfo().getVipLevel() + "";

        // VIP level is sent as the vip_level event under af_key; for example VIP 3 sends
        // {"af_key": "3"} through gameEvent's one-entry map branch.
        gameEvent(CY_GDEventType.GD_EVENT_VIP_LEVEL, CY_GDEventType.CY_GD_EVENT_PARAM_KEY, vipLevel);
    }

    @Override
    public void enterServer() {
        PlatformLog.d("刀剑 检测服务器");
        // The server id from game info, made a string, becomes the serverCode that checkServer
        // sends, along with the stored user's id.
        this.checkServer(getGameInfo().getServerId() + "");
    }

    @Override
    public void roleCreate() {
        // For a new role only id and name are sent; the level is added later, when gameStarted
        // saves the role.
        PlatformLog.d("刀剑 创建角色");
        //刀剑newRoleNameSaved
        GDSDK.gamedreamerNewRoleName(getActivity(), getGameInfo().getRoleId(), getGameInfo().getRoleName());
    }

    @Override
    public void getHost() {
    }

    @Override
    public void isAuthention() {
    }

    @Override
    public void startGameEvent() {
    }

    /**
     * Treats any broadcast whose action equals com.gd.session.action, compared ignoring case, as
     * an expired session and reports logout to the handle; other actions are ignored. As an inner
     * class it uses the enclosing ChannelImpl's handle, so it has to be created from an instance.
     */
    public class GameReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equalsIgnoreCase("com.gd.session.action"))
            {
                PlatformLog.d("刀剑SDK，登录失效");
                getHandle().logout();
            }
        }
    }
}
