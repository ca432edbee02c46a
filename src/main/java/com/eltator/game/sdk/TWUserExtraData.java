/*
 * Carries a role's data for TwAPI.submitExtendData, which sends each field under a lowercase key
 * (serverID as serverid, roleGradeUTime as rolegradeutime) and also hands the whole object to the
 * log report. Numeric fields become text through String.valueOf, so an unset int or long goes out
 * as "0". String fields are passed as they are, null when unset. Nothing is cleared after sending,
 * so one instance can be refilled and submitted again.
 */
package com.eltator.game.sdk;

/**
 * 角色数据：游戏填好后交给 TwAPI.submitExtendData 上报。
 */
public class TWUserExtraData {
    /**
     * Sent as datatype without any check, so a value outside 2 to 4 still reaches the server.
     */
    private int dataType;  //2 创建角色，3 进入游戏，4 角色信息
    private String serverID;  //服务器id
    private String serverName;  //服务器名称
    private String roleName;  //角色名称
    /**
     * A String here though TWPayParams keeps roleLevel as an int; the text is sent unchanged.
     */
    private String roleLevel;  //角色等级
    private String roleID;  //角色id
    /**
     * Text, so the game chooses its format; it is sent as moneynum.
     */
    private String moneyNum;  //角色所拥有的货币
    /**
     * A long sent as its decimal text, so 1700000000 goes out as "1700000000"; the unit is
     * whatever the game passes.
     */
    private long roleCreateTime;  //角色创建时间
    private String guildId;  //工会id
    private String guildName;  //工会名称
    /**
     * All four guild fields are strings and each is sent under its own key, even when unset.
     */
    private String guildLevel;  //公会等级
    private String guildLeader;  //工会会长名称
    /**
     * A long, so a value above the int range is still sent in full.
     */
    private long power;  //战力值
    private int professionid;  //角色职业ID
    private String profession;  //角色职业名称
    private String gender;  //角色性别
    private int professionroleid;  //角色职业roleid
    private String professionrolename;  //角色职业角色名称
    /**
     * An int here and sent as its text, while TWPayParams keeps vip as a String.
     */
    private int vip;  //Vip等级
    private String roleGradeDesc;  //角色官衔
    private long roleGradeUTime;  //角色升级时间或官衔更新时间
    /**
     * balance and totalPayAmount are strings and go out unchanged, so the game chooses their
     * format.
     */
    private String balance;  //第二货币
    private String totalPayAmount;  //帐户充值总额
    /**
     * The last field sent, as totalonlinetime; it is 0 when the game never sets it.
     */
    private long totalOnlineTime;  //在线总时长

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getRoleGradeDesc() {
        return roleGradeDesc;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }
}
