package com.eltator.mobile.eventbus;

/**
 * 账号升级成功：用户中心关闭，账号弹框提示用新账密重新登录。
 */
public class AccountUpgradeEvent {
}
