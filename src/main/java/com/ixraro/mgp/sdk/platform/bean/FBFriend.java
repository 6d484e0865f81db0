package com.ixraro.mgp.sdk.platform.bean;

/**
 * Facebook好友（邀请好友时使用）
 */
public class FBFriend {
}
