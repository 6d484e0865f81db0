package com.gd.sdk.listener;

import com.gd.sdk.dto.GDFBFriend;

import java.util.List;

/**
 * Stand-in for the publisher SDK's listener (the publisher SDK is not here).
 */
public interface GamedreamerFacebookGetInvitableFriListener {
    void onResult(List<GDFBFriend> list);
}
