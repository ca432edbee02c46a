package com.eltator.mobile.eventbus;

/**
 * 实名认证成功（会话的 fcm 已为 "1"）：账号弹框隐藏实名认证入口。
 */
public class AuthenticationEvent {
}
