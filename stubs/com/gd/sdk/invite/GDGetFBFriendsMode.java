package com.gd.sdk.invite;

/**
 * Stand-in for the publisher SDK's friend-list mode (the publisher SDK is not here).
 */
public enum GDGetFBFriendsMode {
    GET_INVIALBE_FRIENDS
}
