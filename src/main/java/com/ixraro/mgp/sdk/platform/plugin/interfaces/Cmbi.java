/*
 * Logging calls for statistics events: start, SDK buttons and pages, register, login, payment
 * results and crashes, each passing its fields as plain arguments.
 */
package com.ixraro.mgp.sdk.platform.plugin.interfaces;

/**
 * 数据统计（CMBI）日志接口
 */
public interface Cmbi {
    void startLog();

    void sdkInterface(String button, String content);

    void registerBtnLog();

    void loginBtnLog();

    void payBtnLog(int needPay, String payway, int status, String msg);

    void registerLog(String resultcode);

    void loginLog(String uid, int game_id, String server_id);

    void pageBtn(String page, String type);

    void crashError(String stack_trace, String type);
}
