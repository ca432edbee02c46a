/*
 * Holds one game role's details: user, server and role ids, names, level, balance, guild, VIP rank
 * and two times, all as strings. Each field has a plain getter and setter with no checks, so any
 * value, null included, is stored and returned unchanged.
 */
package com.jalrezo.sdklibrary.Data.GameRole;

/**
 * 游戏角色信息
 */

public class GameRoleInfo {
    /**
     * Fields are package-private, so code in this package can read or write them directly as well
     * as through the accessors.
     */
    String gameUserId;//游戏用户ID
    String serverId;//区服ID
    String roleId;//游戏角色ID
    String roleName;//游戏角色名称
    String serverName;//区服名称
    /**
     * Level, balance and VIP rank are text, so a value like "12" is kept as given and nothing here
     * turns it into a number.
     */
    String level;//等级
    String balance;//余额
    String sociaty;//工会名称
    String vipRank;//vip 等级
    /**
     * Both times are plain strings; this class imposes no date format on them.
     */
    String roleCreateTime;//游戏角色创建时间
    String roleRankUpTime;//游戏角色升级时间

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getVipRank() {
        return vipRank;
    }

    public void setVipRank(String vipRank) {
        this.vipRank = vipRank;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleRankUpTime() {
        return roleRankUpTime;
    }

    public void setRoleRankUpTime(String roleRankUpTime) {
        this.roleRankUpTime = roleRankUpTime;
    }

    @Override
    public String toString() {
        // Every field appears in declaration order inside single quotes, so a null field prints as
        // 'null' and an empty one as ''.
        return "GameRoleInfo{" +
                "gameUserId='" + gameUserId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", balance='" + balance + '\'' +
                ", sociaty='" + sociaty + '\'' +
                ", vipRank='" + vipRank + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleRankUpTime='" + roleRankUpTime + '\'' +
                '}';
    }
}
