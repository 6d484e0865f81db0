/*
 * Holds the string constants shared by the channel code: analytics event names, the single
 * event-parameter key, and the Bundle keys for user, server and role data. ChannelImpl and the
 * Unity bridge pass these to gameEvent and into login results in place of literals.
 */
package com.ixraro.mgp.sdk.platform.bean;

public class CY_GDEventType {
    public static final String GD_EVENT_LEVEL_ACHIEVED = "af_level_achieved"; // 达到某个等级的统计
    public static final String GD_EVENT_FIRST_OPEN = "gd_first_open";
    public static final String CY_GD_EVENT_ACTIVE_DAY = "active_days"; // 活跃天数
    
    /**
     * The only key that gameEvent callers here send with a value: VIP level in gameStarted and
     * role level in roleUpgradegameEvent, each wrapped in a one-entry map.
     */
    public static final String CY_GD_EVENT_PARAM_KEY = "af_key"; // 事件参数对应的key
    
    
    public static final String GD_EVENT_TUTORIAL_COMPLETION = "af_tutorial_completion"; // 进行新手教学，并且完成
    /**
     * There are two tutorial-finish names; the Unity bridge maps code 10053 to tutorial_complete,
     * not to af_tutorial_completion.
     */
    public static final String GD_EVENT_TUTORIAL_BEGIN = "tutorial_begin"; 
    public static final String GD_EVENT_TUTORIAL_COMPLETE = "tutorial_complete";
    public static final String GD_EVENT_START_DOWNLOAD_SRC = "start_download_src";
    public static final String GD_EVENT_FINISH_DOWNLOAD_SRC = "finish_download_src";
    public static final String GD_EVENT_ENTER_PAYMENT = "enter_payment"; // 付款
    public static final String GD_EVENT_VIP_LEVEL = "vip_level";  // vip等级
    public static final String GD_EVENT_SHARE = "share"; // 分享event
    
    
    // 下面是刀剑的
    /** 用户ID */
    public static final String USER_ID = "userid";
    /**
     * Of these account keys, USER_ID is the one the login Bundles use; it carries the same user id
     * that is also written under oid.
     */
    public static final String SERVER_CODE = "servercode";
    public static final String SERVER_NAME = "servername";
    public static final String ROLE_ID = "roleid";
    public static final String ROLE_NAME = "rolename";
    public static final String ROLE_LEVEL = "rolelevel";

    public static final String GD_EVENT_START_GAME = "start_game";
    public static final String GD_EVENT_CREATE_ROLE = "create_role";
    public static final String GD_EVENT_SAVE_ROLE = "save_role";
}
