package com.eltator.gamesdk.callback;

/**
 * 绑定手机的结果：成功时 code 为 200。
 */
public interface BindPhoneListern {
    void bindPhone(int code, String msg);
}
