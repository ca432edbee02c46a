package com.jalrezo.sdklibrary.Data.PayRoleData;

import com.jalrezo.sdklibrary.Utils.LogUtils;

/**
 * 充值订单信息包装器
 */

public class PayRolePackag {
    public static PayRolePackag payRolePackag;

    private PayRolePackag() {
    }

    public static PayRolePackag getInstance() {
        if (payRolePackag == null) {
            payRolePackag = new PayRolePackag();
        }
        return payRolePackag;
    }

    /**
     * 充值订单信息封装（extension、callbackUrl、ratio、userId 只记入日志，支付插件不读）
     * @param orderId 游戏订单号
     * @param serverId 区服ID
     * @param roleID 角色ID
     * @param productDesc 商品描述
     * @param roleName 角色名称
     * @param rmb 支付金额（元）
     * @param extension 游戏自定义信息
     * @param callbackUrl 支付回调地址
     * @param proudctName 商品名称
     * @param ratio 兑换比例
     * @param userId 平台用户ID
     * @return PayRoleInfo
     */
    public PayRoleInfo getPayRoleInfo(String orderId, String serverId, String roleID, String productDesc, String roleName,
                                        String rmb, String extension, String callbackUrl, String proudctName, String ratio, String userId) {
        LogUtils.i("充值订单信息：orderId：" + orderId + "||serverId：" + serverId + "||roleID：" + roleID + "||productDesc：" + productDesc +
                "||roleName：" + roleName + "||rmb：" + rmb + "||extension：" + extension + "||callbackUrl：" + callbackUrl +
                "||proudctName：" + proudctName + "||ratio：" + ratio + "||userId：" + userId);
        PayRoleInfo payRoleInfo = new PayRoleInfo();
        payRoleInfo.setOrderId(orderId);
        payRoleInfo.setServerId(serverId);
        payRoleInfo.setRoleID(roleID);
        payRoleInfo.setProductDesc(productDesc);
        payRoleInfo.setRoleName(roleName);
        payRoleInfo.setRmb(rmb);
        payRoleInfo.setProudctName(proudctName);
        return payRoleInfo;
    }
}
