package com.ixraro.mgp.sdk.platform.plugin.interfaces;

import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.Goods;

/**
 * Reports the result of each SDK step back to the game: init, login, account switch, pay, pay
 * verification, exit and Facebook sharing. Pay results pass the order id and Goods. Verify results
 * pass the amount as a double instead. Login and switch success pass their data in a Bundle.
 */
public interface CurrentcyPlugin {


    /**
     * 初始化成功
     */
    public void initSuccess();

    /**
     * 初始化失败
     */
    public void initFailed();

    /**
     * 登陆成功
     *
     * @param bundle
     */

    public void loginSuccess(Bundle bundle);

    /**
     * 登录失败
     */
    public void loginFailed();

    /**
     * 登陆取消
     */
    public void loginCancel();

    /**
     * 切换账号成功
     * @param bundle
     */
    public void switchUserSuccess(Bundle bundle);

    /**
     * 切换帐号失败 
     */
    public void switchUserFailed();

    /**
     * 支付成功
     * @param orderId
     * @param goods
     */

    public void paySuccess(String orderId, Goods goods);

    /**
     * 支付失败
     * @param orderId
     * @param goods
     */

    public void payFailed(String orderId, Goods goods);

    /**
     * 支付取消
     * @param orderId
     * @param goods
     */
    public void payCancel(String orderId, Goods goods);

    /**
     * 支付校验成功
     * @param orderId
     * @param payMoney
     */

    public void payVerifySuccess(String orderId, double payMoney);

    /**
     * 支付校验失败
     * @param orderId
     * @param payMoney
     */
    public void payVerifyFailed(String orderId, double payMoney);

    /**
     * 退出游戏
     */
    public void exitGame();

    /**
     * 显示退出框
     */

    public void exitShowGameDialog();
    
      /**
     * facebook
     */
    // 1监听分享成功
    public void shareFacebookSuccess();

    // 2监听分享失败
    public void shareFacebookFailed();

    // 3监听分享图片成功
    public void shareFacebookPictureSuccess();

    // 4监听分享图片失败
    public void shareFacebookPictureFailed();

}
