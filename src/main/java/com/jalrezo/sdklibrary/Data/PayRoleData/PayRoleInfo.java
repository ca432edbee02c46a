package com.jalrezo.sdklibrary.Data.PayRoleData;

/**
 * 充值订单信息
 */

public class PayRoleInfo {
    /**
     * Every field is stored as a String exactly as given; the amount is parsed only by the plugin
     * that pays with it.
     */
    String orderId;//游戏订单号
    String serverId;//区服ID
    String roleID;//角色ID
    String productDesc;//商品描述
    String roleName;//角色名称
    String rmb;//支付金额（元）
    String proudctName;//商品名称

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getProudctName() {
        return proudctName;
    }

    public void setProudctName(String proudctName) {
        this.proudctName = proudctName;
    }
}
