/*
 * Runs the steps common to every successful login, in a fixed order, from the session reply stored
 * in TwBaseInfo.gSessionObj. It saves the account to login history, copies the upgrade flag, turns
 * the session into a TwUser held by TWSDK, and reports the result. It then closes the login box
 * through EventBus, recreates the float button, sets up the bind-phone switch and finally notifies
 * the game's callback. gSessionObj must be filled before the call, since every step after history
 * saving reads it.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 登录的收尾：每种登录方式（账号、手机、一键注册、微信）拿到服务器答复并放进
 * TwBaseInfo.gSessionObj 后都调用 startFloatViewService。
 */
public class TwLoginControl {
    private static TwLoginControl mInstance;

    public static TwLoginControl getInstance() {
        if (mInstance == null) {
            synchronized (TwLoginControl.class) {
                if (mInstance == null) {
                    mInstance = new TwLoginControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param uname    登录历史里保存的账号
     * @param psd      登录历史里保存的密码（remember 为 false 时只保存账号）
     * @param type     登录方式：1 账号，2 一键注册，3 手机，4 微信
     */
    public void startFloatViewService(Activity activity, String uname, String psd, boolean remember, String type) {
        Log.i("eltator", "login finish, type:" + type);
        // A null session here makes the next session read throw, after history has been written
        // but before TWSDK receives a user.
        LoginReturn session = TwBaseInfo.gSessionObj;

        // 同一账号只留一条，最新登录的放在最后
        LoginInfoUtils.addLoginInfoToSDCard(activity, uname, psd, remember);
        // TwAccountUpgradeDialog later sets this flag back to 0 once an upgrade succeeds.
        TwBaseInfo.isHaveAccountUpgrade = session.getUpgrade();

        // The uid string must hold a decimal int. For example, "42" becomes 42; anything else
        // throws NumberFormatException and skips every later step.
        TwUser user = new TwUser(Integer.parseInt(session.getUid()), session.getUname(), session.getSessionid());
        // The user is set before the callback, so TwControlCenter.getAccount already returns the
        // new name when the game is told.
        TWSDK.getInstance().setUser(user);
        LogReportUtils.getDefault().onLoginResult(new GetTokenResult(session));

        // 关闭登录框
        EventBus.getDefault().post(new LoginEvent(1));
        // 先关掉上一次登录的悬浮按钮（注销后它仍隐藏着），否则新的按钮不会出现
        TwFloatView.getInstance().onDestroyFloatView();
        TwFloatView.getInstance().startFloatView(activity);
        BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(activity, BindPhoneSwitchManager.LOGIN);

        // With no callback registered, the login just ends after the UI steps.
        TwSDKCallBack callBack = TWSDK.getInstance().getSDKCallBack();
        if (callBack != null) {
            callBack.onLoginResult(user);
        }
    }
}
