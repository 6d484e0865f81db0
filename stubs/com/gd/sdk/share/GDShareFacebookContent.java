package com.gd.sdk.share;

/**
 * Stand-in for the publisher SDK's Facebook share content (the publisher SDK is not here).
 */
public class GDShareFacebookContent {
    private String linkUrl;

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public String toString() {
        return String.valueOf(linkUrl);
    }
}
