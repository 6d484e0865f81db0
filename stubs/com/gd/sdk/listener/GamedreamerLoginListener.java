package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

/**
 * Stand-in for the publisher SDK's listener (the publisher SDK is not here).
 */
public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
