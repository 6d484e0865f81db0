package com.gd.sdk.listener;

/**
 * Stand-in for the publisher SDK's listener (the publisher SDK is not here).
 */
public interface GamedreamerMemberListener {
    void onLogout();
}
