package com.eltator.mobile.eventbus;

/**
 * 在线客服的消息已读：用户中心和联系客服弹框隐藏未读标记。
 */
public class LiveChatEvent {
}
