/*
 * Holds one purchase as the game fills it in; TwAPI.pay reads every field into the pay request,
 * turning numbers into text with String.valueOf.
 */
package com.eltator.game.sdk;

/**
 * 支付参数：游戏填好后交给 TwAPI.pay。
 */
public class TWPayParams {
    /**
     * buyNum, coinNum and roleLevel are sent as their decimal text, so one left unset goes out as
     * "0".
     */
    private int buyNum;  //购买商品数量
    private int coinNum;  //获得的游戏货币数量
    /**
     * Also copied into the money/serverid/extension string that TwAPI.pay keeps for its error
     * report.
     */
    private String extension;  //CP自定义信息（订单号）
    /**
     * Sent as String.valueOf(price), so a price of 6 goes out as "6.0"; UnifiedPay.pay receives
     * the float itself.
     */
    private float price;  //费用(单位：元)
    private String productName;  //商品名称
    private String productDesc;  //商品描述
    private String roleId;  //角色ID
    private int roleLevel;  //角色等级
    private String roleName;  //角色名称
    private String serverId;  //区服标识
    private String serverName;  //区服名称
    /**
     * A String here, unlike the int vip in TWUserExtraData; it is passed to the request unchanged.
     */
    private String vip;  //VIP等级

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
