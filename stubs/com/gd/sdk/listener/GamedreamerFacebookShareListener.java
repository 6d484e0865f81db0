package com.gd.sdk.listener;

/**
 * Stand-in for the publisher SDK's listener (the publisher SDK is not here).
 */
public interface GamedreamerFacebookShareListener {
    /** 1 shared, anything else not shared */
    void onFacebookShare(int code);
}
