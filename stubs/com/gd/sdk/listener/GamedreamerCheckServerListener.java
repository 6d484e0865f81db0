package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * Stand-in for the publisher SDK's listener (the publisher SDK is not here).
 */
public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
