/*
 * Integer ids matched against JSON fields: the SDK id picks a wrapper in SDKFactory, and message
 * ids pick the request kind.
 */
package com.cy.dj.sdk.libs;

public final class SDKConst {

	public static final int WE_CHAT_SDK_ID =10000;
	
	public static final int INIT_MSG_ID = 100;
	public static final int LOG_IN_MSG_ID = 200;
	public static final int SHARE_MSG_ID = 300;
	public static final int BUY_ITEM_MSG_ID = 400;
	
	public static final int ExitMSG_ID = 1000;
}
