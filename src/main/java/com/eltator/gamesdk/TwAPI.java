/*
 * Entry point the game calls. initSDK records the context, channel and callback in shared statics,
 * login shows the login dialog, pay and submitExtendData send requests to the platform server,
 * logout ends the session, and exit asks the player to confirm. Results reach the game through
 * TWSDK.onResult or the stored callback. The lifecycle methods forward the game Activity's events
 * to the float view and the log report. setScreenOrientation must come before initSDK to take
 * effect, and initSDK must come before calls that rely on gContext or the callback.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.eltator.logreport.LogReportUtils;
import com.swiftfintech.pay.activity.UnifiedPay;

/**
 * 平台SDK的入口：游戏的调用从这里进入，SDK的各部分（登录框、悬浮球、绑定手机弹窗、日志上报）
 * 在这里启动，结果经 TWSDK 交给游戏的 TwSDKCallBack。
 */
public class TwAPI {
    private static TwAPI mInstance;
    /**
     * Portrait unless setScreenOrientation changes it; only initSDK reads it.
     */
    private int mScreenOrientation = Configuration.ORIENTATION_PORTRAIT;

    public static TwAPI getInstance() {
        if (mInstance == null) {
            synchronized (TwAPI.class) {
                if (mInstance == null) {
                    mInstance = new TwAPI();
                }
            }
        }
        return mInstance;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE，initSDK 时用到游戏的 Activity 上。
     */
    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        // Set first; TwConnectSDK builds its WebView from gContext.
        TwBaseInfo.gContext = activity.getApplicationContext();
        // 渠道号来自 manifest 的 ELTATOR_CHANNELID，之后各处都用 gChannelId.equals(...) 判断渠道
        TwBaseInfo.gChannelId = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_CHANNELID");
        // Stored before onResult(1) at the end, so the game's onInitResult receives 1; with a null
        // callback, TWSDK drops the result.
        TWSDK.getInstance().setSDKCallBack(callBack);
        // Only ORIENTATION_LANDSCAPE gives sensor landscape; portrait and any other value give
        // fixed portrait.
        activity.setRequestedOrientation(mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 崩溃保存下来，下次启动时由 onCreateReport 上传
        TwCrashHandlerInfoUtils.init(activity);
        // 微信登录完成时悬浮球等显示在游戏的 Activity 上
        TencentLoginControl.getInstance().init(activity);
        LogReportUtils.getDefault().initLogReport(activity);
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        Log.i("eltator", "initSDK channel:" + TwBaseInfo.gChannelId);
        TWSDK.getInstance().onResult(1, "init success");
    }

    /**
     * 打开登录框；登录成功后由 TwLoginControl 关闭它并通知游戏。
     */
    public void login(Activity activity) {
        // A new dialog is made on each call; the tag twLoginDialog is what callers use to find it
        // in the fragment manager.
        TwLoginDialog twLoginDialog = new TwLoginDialog();
        twLoginDialog.show(activity.getFragmentManager(), "twLoginDialog");
    }

    /**
     * 服务器结束会话（请求在清掉会话前已带上 phpsessid），悬浮球收起，结果 8 交给游戏。
     */
    public void logout(Activity activity) {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("logout")
                .build()
                .execute();
        // The float view is removed and the session cleared before result 8 is sent, and
        // TWSDK.onResult(8) also drops the stored TwUser before calling onLogoutResult.
        TwFloatView.getInstance().onDestroyFloatView();
        TwBaseInfo.gSessionObj = null;
        TWSDK.getInstance().onResult(8, "logout success");
    }

    /**
     * 先向服务器下单，再把订单交给计费（UnifiedPay）。计费答复已支付时通知服务器并返回 10，
     * 否则返回 11。下单失败也返回 11。
     */
    public void pay(final Activity activity, final TWPayParams payParams) {
        // The bind-phone check for before the first payment runs before the order request is sent.
        BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(activity, BindPhoneSwitchManager.BEFORE_FIRST_PAY);
        LogReportUtils.getDefault().onOrderReport(payParams);
        // Built up front for the error report: with price 6, server id 1 and extension order-0001
        // it reads money=6.0&serverid=1&extension=order-0001.
        final String params = "money=" + payParams.getPrice() + "&serverid=" + payParams.getServerId() + "&extension=" + payParams.getExtension();
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("pay")
                .addParams("money", String.valueOf(payParams.getPrice()))
                .addParams("productname", payParams.getProductName())
                .addParams("productdesc", payParams.getProductDesc())
                .addParams("buynum", String.valueOf(payParams.getBuyNum()))
                .addParams("coinnum", String.valueOf(payParams.getCoinNum()))
                .addParams("serverid", payParams.getServerId())
                .addParams("servername", payParams.getServerName())
                .addParams("roleid", payParams.getRoleId())
                .addParams("rolename", payParams.getRoleName())
                .addParams("rolelevel", String.valueOf(payParams.getRoleLevel()))
                .addParams("vip", payParams.getVip())
                .addParams("extension", payParams.getExtension())
                .showProgressDialog(true, activity, "正在创建订单...")
                .build()
                .execute(new CallBackAdapter<PayOrder>(PayOrder.class) {
                    @Override
                    protected void onNext(PayOrder order) {
                        // Takes the order id from the server and the game's price; its boolean
                        // answer decides which result the game gets.
                        boolean paid = UnifiedPay.pay(activity, order.getOrderid(), payParams.getPrice());
                        LogReportUtils.getDefault().onPayReport(payParams, "unifiedpay", paid);
                        if (paid) {
                            // Sent without a callback, and result 10 goes to the game right after,
                            // without waiting for the answer.
                            TwHttpUtils.getInstance()
                                    .postBASE_URL()
                                    .addDo("paid")
                                    .addParams("orderid", order.getOrderid())
                                    .build()
                                    .execute();
                            TWSDK.getInstance().onResult(10, "pay success");
                            // Runs after the game has been told, and only on success.
                            BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(activity, BindPhoneSwitchManager.AFTER_FIRST_RECHARGE);
                        } else {
                            TWSDK.getInstance().onResult(11, "pay fail");
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // super.onError runs first, then the report, then result 11 carrying the
                        // server's message instead of a fixed text.
                        super.onError(ret, msg);
                        LogReportUtils.getDefault().doPayErrorReport(ret + ":" + msg, TwHttpUtils.BASE_URL, "do=pay&" + params);
                        TWSDK.getInstance().onResult(11, msg);
                    }
                });
    }

    /**
     * 角色数据（2 创建角色，3 进入游戏，4 角色信息）上报到服务器和日志后端。
     */
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        // Sent without a callback, so the game gets no result for role data.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("role")
                .addParams("datatype", String.valueOf(extraData.getDataType()))
                .addParams("serverid", extraData.getServerID())
                .addParams("servername", extraData.getServerName())
                .addParams("roleid", extraData.getRoleID())
                .addParams("rolename", extraData.getRoleName())
                .addParams("rolelevel", extraData.getRoleLevel())
                .addParams("moneynum", extraData.getMoneyNum())
                .addParams("rolecreatetime", String.valueOf(extraData.getRoleCreateTime()))
                .addParams("guildid", extraData.getGuildId())
                .addParams("guildname", extraData.getGuildName())
                .addParams("guildlevel", extraData.getGuildLevel())
                .addParams("guildleader", extraData.getGuildLeader())
                .addParams("power", String.valueOf(extraData.getPower()))
                .addParams("professionid", String.valueOf(extraData.getProfessionid()))
                .addParams("profession", extraData.getProfession())
                .addParams("gender", extraData.getGender())
                .addParams("professionroleid", String.valueOf(extraData.getProfessionroleid()))
                .addParams("professionrolename", extraData.getProfessionrolename())
                .addParams("vip", String.valueOf(extraData.getVip()))
                .addParams("rolegradedesc", extraData.getRoleGradeDesc())
                .addParams("rolegradeutime", String.valueOf(extraData.getRoleGradeUTime()))
                .addParams("balance", extraData.getBalance())
                .addParams("totalpayamount", extraData.getTotalPayAmount())
                .addParams("totalonlinetime", String.valueOf(extraData.getTotalOnlineTime()))
                .build()
                .execute();
        // Runs right after the request is started, not after it answers.
        LogReportUtils.getDefault().submitExtendData(activity, extraData);
    }

    /**
     * 询问玩家是否退出：确定 -> onExitResult(true)，取消 -> 关闭对话框。
     */
    public void exit(Activity activity) {
        // TwCommomDialog 是共享实例，设置会留到下一次显示，所以两个按钮和按钮数都在这里重新设置
        TwCommomDialog.getDefault()
                .setContent("确定要退出游戏吗？")
                .setDiaCancelable(true)
                .setShowOneBtn(false)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the game is told.
                        TwCommomDialog.getDefault().dismiss();
                        LogReportUtils.getDefault().onExitResult();
                        TwSDKCallBack callBack = TWSDK.getInstance().getSDKCallBack();
                        if (callBack != null) {
                            // With no stored callback, confirming only closes the dialog and
                            // reports the exit.
                            callBack.onExitResult(true);
                        }
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling only closes the dialog; the game never gets
                        // onExitResult(false).
                        TwCommomDialog.getDefault().dismiss();
                    }
                })
                .show(activity.getFragmentManager(), "exitDialog");
    }

    public void onStart() {
        Log.i("eltator", "TwAPI onStart");
    }

    public void onStop() {
        LogReportUtils.getDefault().onStopReport();
    }

    public void onRestart() {
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onPause() {
        // Pause and resume go to the float view first, then to the log report.
        TwFloatView.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onResume() {
        TwFloatView.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onDestroy() {
        // Removes the float view as logout does, but leaves gSessionObj set and sends no result.
        TwFloatView.getInstance().onDestroyFloatView();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onNewIntent(Intent intent) {
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("eltator", "TwAPI onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void onSaveInstanceState(Bundle outState) {
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("eltator", "TwAPI onWindowFocusChanged:" + hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    /**
     * 闪屏页创建时调用，SDK 初始化之前就能用 gContext 找资源。
     */
    public void onLauncherCreate(Activity activity) {
        // Only sets gContext; the channel and callback stay unset until initSDK.
        TwBaseInfo.gContext = activity.getApplicationContext();
    }

    public void onLauncherResume(Activity activity) {
        // Reports to the log as onResume does, but does not touch the float view.
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onLauncherNewIntent(Intent intent) {
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    /**
     * 下单的答复：{"ret":1,"msg":..,"orderid":..}
     */
    public static class PayOrder extends BaseData {
        /**
         * Read in pay's onNext and passed both to UnifiedPay.pay and to the paid request.
         */
        private String orderid;

        public String getOrderid() {
            return orderid;
        }
    }
}
