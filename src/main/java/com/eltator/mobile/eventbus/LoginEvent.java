package com.eltator.mobile.eventbus;

/**
 * 登录框的事件：1 登录成功（关闭登录框），2 短信权限或 SIM 卡不可用（重新显示手机登录）。
 */
public class LoginEvent {
    private int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
