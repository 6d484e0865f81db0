/*
 * Two-way link with the Unity engine: incoming string requests go to SDKManager, and results are
 * sent as JSON text to the game object and method that Init stores, so Init must run first.
 */
package com.cy.dj.sdk.libs;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityBridge {

	private static String u3dGameObjectName = "";
	private static String u3dCallbackMethodName = "";
	
	public static void Init(String gameObjectName,String callbackMethodName)
	{
		u3dGameObjectName = gameObjectName;
		u3dCallbackMethodName = callbackMethodName;
	}
	
	public static void RecvRequestFromUnity(String param)
	{
		SDKManager.DistributeMsgFromEngine(param);
	}
	

	public static void SendResultToUnity(JSONObject result)
	{
		UnityPlayer.UnitySendMessage(u3dGameObjectName,u3dCallbackMethodName,result.toString());
	}
	
	
}
