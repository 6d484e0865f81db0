/*
 * Maps an SDK id to a new wrapper instance; an unknown id yields null.
 */
package com.cy.dj.sdk.libs;

public final class SDKFactory {

	public static final AbstractSDK CreateSDK(int sdkID)
	{
		switch(sdkID)
		{		
		case SDKConst.WE_CHAT_SDK_ID: return new WeChatSDK();
		}
		
		return null;
	}
	
}
