/*
 * Keeps the logged-in user and the game's callback as process-wide state in one lazily created
 * instance, and routes result codes from the SDK to the matching callback method.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.log.Log;

/**
 * 保存当前登录用户和游戏的回调，并把 SDK 的结果码派发给游戏。
 */
public class TWSDK {
    private static TWSDK instance;
    /**
     * Set from outside through setUser; onResult(8) is the only place in this class that clears
     * it.
     */
    private TwUser user;
    private TwSDKCallBack sdkCallBack;

    public static TWSDK getInstance() {
        if (instance == null) {
            synchronized (TWSDK.class) {
                if (instance == null) {
                    instance = new TWSDK();
                }
            }
        }
        return instance;
    }

    public TwUser getUser() {
        return user;
    }

    public void setUser(TwUser user) {
        this.user = user;
    }

    public TwSDKCallBack getSDKCallBack() {
        return sdkCallBack;
    }

    public void setSDKCallBack(TwSDKCallBack sdkCallBack) {
        this.sdkCallBack = sdkCallBack;
    }

    /**
     * 1 初始化成功，8 注销（同时清掉当前用户），10 支付成功，11 支付失败，33 支付取消。
     * 其他结果码只记日志；没有回调时结果被丢弃。
     */
    public void onResult(int code, String msg) {
        Log.i("eltator", "TWSDK onResult code:" + code + " msg:" + msg);
        if (code == 8) {
            user = null;
        }
        // Example: onResult(10, ...) with a callback set calls onPayResult(10); onResult(2, ...)
        // only logs; with no callback, any code returns here after the logout clear above.
        if (sdkCallBack == null) {
            return;
        }
        switch (code) {
            case 1:
                sdkCallBack.onInitResult(code);
                break;
            case 8:
                sdkCallBack.onLogoutResult(code);
                break;
            case 10:
            case 11:
            case 33:
                sdkCallBack.onPayResult(code);
                break;
            default:
                break;
        }
    }
}
