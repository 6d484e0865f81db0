/*
 * Turns the outcome of an order-verify request into a pay result on ChannelHandle, keyed by the
 * stored order id and price.
 */
package com.ixraro.mgp.sdk.platform.core;

import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;

/**
 * 聚点验单的结果：通过则支付成功，否则支付失败
 */
public class VerifyOrderImpl implements OnRequestListener<String> {
    /**
     * Receives the pay outcome for this order.
     */
    private final ChannelHandle handle;
    private final String orderId;
    private final double price;

    /**
     * Of the five arguments, only handle, orderId and price are kept.
     */
    public VerifyOrderImpl(ChannelHandle handle, String uid, String orderId, String goodsRegisterId, double price) {
        this.handle = handle;
        this.orderId = orderId;
        this.price = price;
    }

    @Override
    public void onSuccess(String result) {
        // The response text is ignored; any success reply counts as verified.
        handle.payVerifySuccess(orderId, price);
    }

    @Override
    public void onFailed(String msg) {
        // The failure message is not passed on; the handle receives only the order id and price.
        handle.payVerifyFailed(orderId, price);
    }

    /**
     * No work is needed at the end of the request.
     */
    @Override
    public void onFinish() {
    }
}
