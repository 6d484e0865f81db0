package com.gd.sdk.dto;

/**
 * Stand-in for the publisher SDK's Facebook friend (the publisher SDK is not here).
 */
public class GDFBFriend {
}
