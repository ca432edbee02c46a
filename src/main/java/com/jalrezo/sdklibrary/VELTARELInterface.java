/*
 * Defines what a channel plugin must handle: init with the game's result callback, login, account
 * switch, payment with a PayRoleInfo, three role notifications, and forwarded Activity lifecycle
 * and result callbacks. The game calls these on the object VELTAREL returns. Concrete methods
 * supply defaults: a back-key exit prompt, a game-center check that returns false, and a community
 * call that only logs.
 */
package com.jalrezo.sdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalrezo.sdklibrary.Data.GameRole.GameRoleInfo;
import com.jalrezo.sdklibrary.Data.PayRoleData.PayRoleInfo;
import com.jalrezo.sdklibrary.Interface.XYCallback;
import com.jalrezo.sdklibrary.Utils.LogUtils;

/**
 * 游戏与渠道插件之间的接口：每个渠道插件继承本类并实现其抽象方法。
 * exitApp、ReturnIsFromeGameCenter、SDKGoGameCommunity 由本类实现，插件可按渠道覆盖。
 */
public abstract class VELTARELInterface {

    //初始化
    public abstract void init(Activity mainActivity, Context mainContext, Bundle savedInstanceState, XYCallback xyCallback);

    //登录
    public abstract void login(Activity mainActivity);

    //切换账号
    public abstract void switchAccount(Activity mainActivity);

    //充值
    public abstract void recharge(Activity mainActivity, PayRoleInfo requestData);

    //创建角色的通知
    public abstract void createRoleInfo(Activity mainActivity, GameRoleInfo gameRoleInfo);

    //进入游戏的通知
    public abstract void loadGameInfo(Activity mainActivity, GameRoleInfo gameRoleInfo);

    //角色升级的通知
    public abstract void upgradeRoleInfo(Activity mainActivity, GameRoleInfo gameRoleInfo);

    //以下为生命周期等回调
    public abstract void onResume(Activity mainActivity);

    public abstract void onPause(Activity mainActivity);

    public abstract void onRestart(Activity mainActivity);

    public abstract void onDestroy(Activity mainActivity);

    public abstract void onStop(Activity mainActivity);

    public abstract void onStart(Activity mainActivity);

    public abstract void onNewIntent(Activity mainActivity, Intent intent);

    public abstract void onBackPressed(Activity mainActivity);

    /**
     * Here the Activity comes after the result arguments, unlike in the other methods.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, Activity mainActivity);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity mainActivity, Context mainContext);

    /**
     * These last three get no Activity; a plugin that needs one must keep it from an earlier call
     * such as init.
     */
    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * 按键退出：返回键按下时询问玩家是否退出游戏，确定则关闭游戏界面。
     * 只用传入的 activity，不依赖 init，所以初始化之前也能用。
     *
     * @return 返回键为 true（已处理），其他按键为 false
     */
    public boolean exitApp(int keyCode, KeyEvent event, final Activity activity, Context context) {
        // Non-back keys return false so the caller can let the system handle them.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only the first event of a held back key opens the prompt; auto-repeat events (count
        // above zero) are still consumed but add no dialog.
        if (event.getRepeatCount() == 0) {
            new AlertDialog.Builder(activity)
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Finishing closes only the passed Activity; whether the process ends
                            // depends on what else is open.
                            activity.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
        // Every back event returns true, repeat or not, so the caller should treat it as handled.
        return true;
    }

    /**
     * 是否从渠道的游戏中心启动。没有游戏中心的渠道（本类的默认）为 false。
     */
    public boolean ReturnIsFromeGameCenter(Activity activity) {
        // The log line only appears when LogUtils.isLogDebug is true.
        LogUtils.i("ReturnIsFromeGameCenter: no game center on this channel");
        return false;
    }

    /**
     * 打开渠道的游戏社区。没有游戏社区的渠道（本类的默认）只记日志。
     */
    public void SDKGoGameCommunity(Activity activity) {
        // Logged only while LogUtils.isLogDebug is on; nothing else happens.
        LogUtils.i("SDKGoGameCommunity: no game community on this channel");
    }
}
