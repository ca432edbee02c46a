package com.eltator.mobile.eventbus;

/**
 * 账号信息变了（修改了密码）：打开着的用户中心和账号弹框关闭。
 */
public class AccountChangeEvent {
}
