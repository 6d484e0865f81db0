/*
 * Base for each SDK wrapper: lifecycle hooks do nothing unless overridden, requests arrive in
 * RecvRequest, and SendResult forwards JSON to Unity.
 */
package com.cy.dj.sdk.libs;

import org.json.JSONObject;

public abstract class AbstractSDK {

	public SDKData sdkData = null;
	public void onCreate() {
	}

	public void onStart() {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onStop() {
	}

	protected void onDestroy() {
	}

	
	public void SendResult(JSONObject jsonMsg)
	{
		UnityBridge.SendResultToUnity(jsonMsg);
	}
	
	public abstract void RecvRequest(int msgID ,JSONObject jsonMsg);
	

	


}
