/*
 * Lists the state codes and messages reported to the game. Codes are grouped by range: 1xxx for
 * init and host, 2xxx for login and account, 3xxx for pay and goods, 5xxx for exit, 6000 for
 * channel extend, 7xxx for sharing, 8xxx for permissions and 6xxxx for BaaS. The 4010, 4013 and
 * 4016 init failures fall outside the 1xxx block and carry their number in the name.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 回调给游戏的状态码（state_code）与说明（message）
 */
public enum ResultCode {
    /**
     * The message strings are Chinese text, except the two host entries.
     */
    INIT_SUCCESS(1000, "初始化成功"),
    INIT_FAILED(1001, "初始化失败"),
    INIT_FAILED_4010(4010, "参数配置初始化失败"),
    INIT_FAILED_4013(4013, "网络连接失败"),
    INIT_FAILED_4016(4016, "渠道初始化异常"),
    HOST_SUCCESS(1101, "GetHostSuc"),
    HOST_FAILED(1102, "GetHostFail"),
    LOGIN_SUCCESS(2000, "登录成功"),
    LOGIN_FAILED(2001, "登录失败"),
    LOGIN_CANCEL(2002, "登录取消"),
    SWITCH_USER_SUCCESS(2003, "切换账号成功"),
    SWITCH_USER_FAILED(2004, "切换账号失败"),
    LOGOUT(2005, "注销"),
    AUTH_SUCCESS(2006, "认证状态"),
    PAY_SUCCESS(3000, "支付成功"),
    PAY_FAILED(3001, "支付失败"),
    PAY_CANCEL(3002, "支付取消"),
    GOODS_SUCCESS(3003, "获取商品成功"),
    GOODS_FAILED(3004, "获取商品失败"),
    PAY_HISTORY_SUCCESS(3005, "获取充值记录成功"),
    PAY_HISTORY_FAILED(3006, "获取充值记录失败"),
    EXIT_GAME(5000, "退出游戏"),
    EXIT_GAME_DIALOG(5001, "显示游戏退出框"),
    CHANNEL_EXTEND(6000, "渠道扩展"),
    SHAREFACEBOOK_SUCCESS(7000, "Facebook分享成功"),
    SHAREFACEBOOK_FAILED(7001, "Facebook分享失败"),
    SHAREFACEBOOKPICTURE_SUCCESS(7002, "Facebook分享图片成功"),
    SHAREFACEBOOKPICTURE_FAILED(7003, "Facebook分享图片失败"),
    PERMISSION_SUCCESS(8000, "权限全部授予"),
    PERMISSION_SUCCESS_PART(8001, "权限部分授予"),
    PERMISSION_FAILED(8002, "权限被拒绝"),
    PERMISSION_FAILED_ISFOREVER(8003, "权限被永久拒绝"),
    PERMISSION_FAILED_CANCEL(8004, "取消权限设置"),
    BAASSUCCESS(60000, "BaaS请求成功"),
    BAASFAILED(60001, "BaaS请求失败"),
    BAASFAILED_60020(60020, "BaaS登录失败"),
    BAASFAILED_60021(60021, "BaaS登录取消");

    /**
     * The number sent to the game, distinct from ordinal().
     */
    private final int code;
    /**
     * Fixed text paired with the code; the game can show it or match on the code instead.
     */
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
