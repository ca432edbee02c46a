/*
 * Holds an order before payment: action, resource, role id and name, callback URL, order and
 * product ids, amount, app id and key, product name, user and server ids. All thirteen fields are
 * package-private Strings with a plain getter and setter, so nothing is checked, trimmed or
 * converted here and a null stays null.
 */
package com.jalrezo.sdklibrary.Data;

/**
 * 订单实体类
 */

public class PayInfoPrepare {
    /**
     * No fixed set of action values is enforced; any string the caller sets is kept.
     */
    String action;
    String resourceId;//资源ID
    String roleId;
    String roleName;
    String appCallbackUrl;//游戏服务回调
    String appOrderId;//游戏订单号
    String productId;//商品ID
    /**
     * The amount is text, so "6.00" and "6" are both stored exactly as given; this class never
     * parses it as a number.
     */
    String payRmb;//支付金额
    String appid;//游戏ID
    String appKey;
    String productName;//商品名字
    String userId;//用户ID
    /**
     * sid is the server the recharge is for; it is stored separately from the role fields above
     * and not checked against them.
     */
    String sid;//充值区服ID

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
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

    public String getAppCallbackUrl() {
        return appCallbackUrl;
    }

    public void setAppCallbackUrl(String appCallbackUrl) {
        this.appCallbackUrl = appCallbackUrl;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayRmb() {
        return payRmb;
    }

    public void setPayRmb(String payRmb) {
        this.payRmb = payRmb;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // The thirteen fields print in declaration order, each inside single quotes, so a null
        // field shows as 'null' and an empty one as ''.
        return "PayInfoPrepare{" +
                "action='" + action + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roldeName='" + roleName + '\'' +
                ", appCallbackUrl='" + appCallbackUrl + '\'' +
                ", appOrderId='" + appOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", payRmb='" + payRmb + '\'' +
                ", appid='" + appid + '\'' +
                ", appKey='" + appKey + '\'' +
                ", productName='" + productName + '\'' +
                ", userId='" + userId + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
