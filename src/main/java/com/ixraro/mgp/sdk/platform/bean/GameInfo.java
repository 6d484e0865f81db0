/*
 * Mutable holder for the current player: account ids, token, server and role details. Every setter
 * returns this so updates can be chained, and no setter checks its value. Object fields stay null
 * and number fields stay 0 until set.
 */
package com.ixraro.mgp.sdk.platform.bean;

/**
 * 游戏中当前玩家的信息
 */
public class GameInfo {
    /**
     * Backs both getGameUid and getAccountId.
     */
    private String gameUid;
    private String channelOid;
    private String token;
    /**
     * Stays 0 until a server is set, so 0 cannot be told apart from "no server yet".
     */
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String partyName;
    private int balance;
    private int vipLevel;
    /**
     * Kept as a long, as passed in by the game; the unit is not set here.
     */
    private long roleCreateTime;

    public String getGameUid() {
        return gameUid;
    }

    public GameInfo setGameUid(String gameUid) {
        this.gameUid = gameUid;
        return this;
    }

    /**
     * The account id is the user id that tokenVerify stores as the game uid.
     */
    public String getAccountId() {
        // Returns the same field as getGameUid; there is no separate account field, so setGameUid
        // changes both.
        return gameUid;
    }

    public String getChannelOid() {
        return channelOid;
    }

    /**
     * Returns this so it can chain with the other setters.
     */
    public GameInfo setChannelOid(String channelOid) {
        this.channelOid = channelOid;
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces any earlier token; no history is kept.
     */
    public GameInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    public GameInfo setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Overwrites the level with no check, so a lower value is accepted as well.
     */
    public GameInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Stored as given; 0 is also the default before any call.
     */
    public GameInfo setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Returns this so role fields can be set in one chain.
     */
    public GameInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }
}
