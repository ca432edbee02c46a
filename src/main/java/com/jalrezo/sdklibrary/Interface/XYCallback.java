/*
 * Six callbacks, each getting an int code and a message: pay done or failed, login succeeded,
 * failed or cancelled, and logout.
 */
package com.jalrezo.sdklibrary.Interface;

/**
 * 插件回传给游戏的结果回调
 */
public interface XYCallback {

    void onPayCompleteMsg(int code, String msg);

    void onPayErroMsg(int code, String msg);

    void onLoginSuccessMsg(int code, String msg);

    void onLoginErroMsg(int code, String msg);

    void onLoginCancleMsg(int code, String msg);

    void onLogoutMsg(int code, String msg);
}
