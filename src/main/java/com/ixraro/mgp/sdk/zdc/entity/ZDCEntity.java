/*
 * Holds one player's game, account, role, device and network details as serializable strings, plus
 * an optional map of extra key/value pairs. The first four string fields start as empty strings
 * and the others start as null; cleanInfo() sets every string field to an empty string and drops
 * the extra map. The extra map does not exist until the first setExtend call, and getExtend hands
 * out that same map rather than a copy.
 */
package com.ixraro.mgp.sdk.zdc.entity;

import java.io.Serializable;
import java.util.HashMap;

public class ZDCEntity implements Serializable {
	/**
	 * Java serialization checks this value, so changing it stops previously serialized instances
	 * from deserializing into this class.
	 */
	private static final long serialVersionUID = 943878194376492880L;

	/** game name*/
	private String gameName = "";
	/** login name*/
	private String loginName = "";
	/** account id  */
	private String accountId = "";
	/** game version  */
	private String gameVersion = "";
	/** server name */
	private String serverName;
	/** server id */
	private String serverId;
	/** role name  */
	private String roleName;
	/** role id*/
	private String roleId;
	/** role grade */
	private String roleGrade;
	/** vip grade  */
	private String vipGrade;
	/** download channel */
	private String downLoadChannel;
	/** current network  */
	private String curNetwork;
	/** app key  */
	private String appKey;
	/** Profession */
	private String Profession;
	private String power;
	/** onlineTime */
	private String onlineTime;
	/** 电话号码 */
	private String phoneNum;
	/**postion */
	private String position;
	/**systemVersion */
	private String systemVersion;
	/**
	 * Starts as null, unlike gameName and the other fields given "" above, and has no comment of
	 * its own.
	 */
	private String project_id;
	/**
	 * Stays null until the first setExtend call, so getExtend returns null on a fresh or cleaned
	 * entity.
	 */
	private HashMap<String, String> extend = null;

	/**
	 * Afterwards all 20 string fields read as "" and none as null, so a cleaned entity differs
	 * from a new one, where fields such as serverName or roleId are still null.
	 */
	public void cleanInfo(){
		project_id = "";
		gameName = "";
		loginName = "";
		accountId = "";
		gameVersion = "";
		serverName = "";
		serverId = "";
		roleName = "";
		roleId = "";
		roleGrade = "";
		vipGrade = "";
		downLoadChannel = "";
		curNetwork = "";
		appKey = "";
		Profession= "";
		power = "";
		onlineTime = "";
		phoneNum = "";
		position = "";
		systemVersion = "";
		// The map is dropped, not cleared, so a map a caller got earlier from getExtend keeps its
		// entries but is no longer this entity's map.
		extend = null;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleGrade() {
		return roleGrade;
	}

	public void setRoleGrade(String roleGrade) {
		this.roleGrade = roleGrade;
	}

	public String getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(String vipGrade) {
		this.vipGrade = vipGrade;
	}

	public String getDownLoadChannel() {
		return downLoadChannel;
	}

	public void setDownLoadChannel(String downLoadChannel) {
		this.downLoadChannel = downLoadChannel;
	}

	public String getGameVersion() {
		return gameVersion;
	}
	
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	
	public String getCurNetwork() {
		return curNetwork;
	}

	public void setCurNetwork(String curNetwork) {
		this.curNetwork = curNetwork;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getProfession() {
		return Profession;
	}

	/**
	 * The field name is capitalised and the parameter is not, so this assignment works without a
	 * this. prefix.
	 */
	public void setProfession(String profession) {
		Profession = profession;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	/**
	 * Creates the map on first use, then puts the pair; a repeated key replaces its earlier value,
	 * and HashMap accepts null keys and values.
	 */
	public void setExtend(String key, String value){
		if(extend == null){
			extend = new HashMap<String, String>();
		}
		extend.put(key, value);
	}

	/**
	 * Returns the live map, so changes the caller makes show up in this entity; returns null
	 * before any setExtend and after cleanInfo.
	 */
	public HashMap<String, String> getExtend(){
		return extend;
	}
}
