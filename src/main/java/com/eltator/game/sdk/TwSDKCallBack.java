/*
 * Implemented by the game: TWSDK.onResult calls onInitResult, onPayResult and onLogoutResult, and
 * TwAPI.exit calls onExitResult(true) directly.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.model.ExtensionBean;

/**
 * 游戏接入方实现的回调：SDK 的结果经 TWSDK 交给它。
 */
public interface TwSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(TwUser user);

    void onPayResult(int code);

    void onExtension(ExtensionBean extensionBean);

    void onExitResult(boolean isExit);

    void onLogoutResult(int code);
}
