/*
 * Routes JSON requests from the engine to wrappers kept in a static map keyed by SDK id, and
 * relays activity lifecycle events to every stored wrapper. A request with the init message id
 * first creates and registers the wrapper for its SDK id. The request is then delivered to the
 * wrapper whose key matches.
 */
package com.cy.dj.sdk.libs;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class SDKManager {

	/**
	 * Incoming requests must carry the first two keys, or getInt throws and the request is only
	 * logged.
	 */
	private static final String SDK_ID_KEY = "__CY_DJ_SDK_ID_KEY";
	private static final String REQUEST_ID_KEY = "__CY_DJ_REQUEST_ID_KEY";
	private static final String ERROR_CODE_ID_KEY = "__CY_DJ_ERROR_CODE_ID_KEY";
	private static final String ERROR_STRING_ID_KEY = "__CY_DJ_ERROR_STRING_ID_KEY";

	private static Map<Integer, AbstractSDK> sdkMaps = new HashMap<Integer, AbstractSDK>();

	public static void NotifySDKListActivityEvent(String strEvent) {
		try {
			for (Map.Entry<Integer, AbstractSDK> entry : sdkMaps.entrySet()) {
				if (entry != null && entry.getValue() != null) {

					// An unknown event name matches no branch and is ignored; a wrapper that
					// throws ends the loop, so later wrappers miss the event.
					if (strEvent.equals("onCreate"))
						entry.getValue().onCreate();
					else if (strEvent.equals("onStart"))
						entry.getValue().onStart();
					else if (strEvent.equals("onResume"))
						entry.getValue().onResume();
					else if (strEvent.equals("onPause"))
						entry.getValue().onPause();
					else if (strEvent.equals("onStop"))
						entry.getValue().onStop();
					else if (strEvent.equals("onDestroy"))
						entry.getValue().onDestroy();
				}
			}
		} catch (Exception e) {
			Log.e("SDKManager", "NotifySDKListActivityEvent error!");
			e.printStackTrace();
		}
	}

	public static void DistributeMsgFromEngine(String params)
	{
		try {
			JSONObject jsonData = new JSONObject(params);
			int sdkID =  jsonData.getInt(SDK_ID_KEY);
			int msgID =  jsonData.getInt(REQUEST_ID_KEY);
			
			// Registering before the loop lets this same init request reach the newly created
			// wrapper.
			if (SDKConst.INIT_MSG_ID == msgID)
				InitSDK(sdkID);

			for (Map.Entry<Integer, AbstractSDK> entry : sdkMaps.entrySet()) {
				if (entry != null 
						&& entry.getValue() != null
						&& entry.getKey() == sdkID) {
					entry.getValue().RecvRequest(msgID, jsonData);
				}
			}
		} catch (Exception e) {
			Log.e("SDKManager", "NotifySDKListActivityEvent error!");
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * A null error string is sent as an empty string; if a put throws, the partly filled object is
	 * still sent.
	 */
	public static void SendResult(int sdkID, int msgID, int errCode,String strErr)
	{
		JSONObject jsonMsg = new JSONObject();
		try {
			jsonMsg.put(SDK_ID_KEY,sdkID);
			jsonMsg.put(REQUEST_ID_KEY,msgID);
			jsonMsg.put(ERROR_CODE_ID_KEY,errCode);
			final String strErrMsg = strErr == null ? "" : strErr;
			jsonMsg.put(ERROR_STRING_ID_KEY,strErrMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UnityBridge.SendResultToUnity(jsonMsg);
	}
	
	
	
	/**
	 * A second init for an id already in the map only logs a warning, so the existing wrapper and
	 * its state are kept.
	 */
	private static void InitSDK(int sdkID) {
		if (sdkMaps.containsKey(sdkID)) {
			Log.w("SDKManager", sdkID + " has existed!");
			return;
		}

		SDKData sdkData = new SDKData();
		sdkData.setSDKID(sdkID);
		AbstractSDK sdk = SDKFactory.CreateSDK(sdkID);
		sdk.sdkData = sdkData;
		sdkMaps.put(sdkID, sdk);
	}

}
