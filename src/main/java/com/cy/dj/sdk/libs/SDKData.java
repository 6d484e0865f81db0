/*
 * Mutable settings holder for one SDK, made of plain getters and setters; fields start as empty
 * strings or zero until set. SDKManager.InitSDK fills only the id before attaching an instance to
 * the new wrapper's sdkData field.
 */
package com.cy.dj.sdk.libs;

public class SDKData {

	private String sdkName = "";
	private int sdkID = 0;
	private String sdkAppID = "";
	private String sdkAppSecret = "";
	private int sdkInitType = 0;
	
	
	public void setSDKName(String sdkName){this.sdkName = sdkName;}
	public String getSDKName(){return this.sdkName;}
	
	public void setSDKID(int sdkID){this.sdkID = sdkID;}
	public int getSDKID(){return this.sdkID;}
	
	public void setSDKAppID(String sdkAppID){this.sdkAppID = sdkAppID;}
	public String getSDKAppID(){return this.sdkAppID;}
	
	public void setSDKAppSecret(String sdkAppSecret){this.sdkAppSecret = sdkAppSecret;}
	public String getSDKAppSecret(){return this.sdkAppSecret;}
	
	public void setSDKInitType(int sdkInitType){this.sdkInitType = sdkInitType;}
	public int getSDKInitType(){return this.sdkInitType;}
	
}
