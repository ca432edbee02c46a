/*
 * Connects a game's XYCallback-based plugin layer to the TwAPI SDK. doInit stores the activity,
 * callback and saved state, holds back SDK start-up until five runtime permissions are granted,
 * and only then calls initSDK with twSDKCallBack. Login, logout, payment and the three role
 * reports each build a request and hand it to the TwAPI singleton, and the SDK's answers return
 * through twSDKCallBack, which turns them into XYCallback calls or, for login, into a
 * NotifyGame.sendTW call. The lifecycle methods pass each host activity event straight to TwAPI.
 * xyCallback and savedInstanceState are set by doInit, so doInit must run before any SDK answer or
 * permission result arrives.
 */
package com.veltarel.xyplugin.MustFunction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.jalrezo.sdklibrary.Data.GameRole.GameRoleInfo;
import com.jalrezo.sdklibrary.Data.PayRoleData.PayRoleInfo;
import com.jalrezo.sdklibrary.Interface.XYCallback;
import com.jalrezo.sdklibrary.Utils.LogUtils;
import com.jalrezo.sdklibrary.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 初始化时需要判断权限
 */
public class MusFunction {


    private Activity mActivity;   //主activity
    private Context mContext;
    private XYCallback xyCallback;
    /**
     * Kept from doInit because initialization can be deferred to onRequestPermissionsResult, which
     * does not receive the original Bundle.
     */
    private Bundle savedInstanceState;
    /**
     * Permissions that SDK start-up waits on. checkNeedPermissionState walks this array, but
     * onRequestPermissionsResult re-checks the same five by name, so a change here must also be
     * made there.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.READ_SMS
            , Manifest.permission.SEND_SMS};
    /**
     * Rebuilt by checkNeedPermissionState with the entries of permissions not yet granted; an
     * empty list means the SDK can be initialized at once.
     */
    private List<String> mPermissionList = new ArrayList<>();//权限


    /*tanwan的SDK回调*/
    TwSDKCallBack twSDKCallBack = new TwSDKCallBack() {
        // Only code 1 counts as success; any other code just logs a failure and nothing is
        // reported to xyCallback. On success a plateId that is null or empty is filled from
        // TwBaseInfo.gChannelId, while a non-empty plateId set elsewhere is kept.
        @Override
        public void onInitResult(int code) {


            switch (code) {
                case 1:
                    // 初始化成功
                    if (StringUtils.plateId == null || StringUtils.plateId.equals("")) {
                        LogUtils.i("plateid==null" + ":" + StringUtils.plateId);
                        StringUtils.plateId = TwBaseInfo.gChannelId;
                    }
                    LogUtils.i("init " + "success" + StringUtils.plateId);
                    break;
                default:
                    // 初始化失败
                    LogUtils.i("init " + "fail");
                    break;
            }


        }


        // The SDK token, the numeric user id converted to a string and the shared StringUtils
        // identifiers go to NotifyGame.sendTW along with xyCallback, so the game learns of the
        // login through that call rather than directly from here.
        @Override
        public void onLoginResult(TwUser user) {
            LogUtils.i("onLoginResult");
            String sign = user.getToken();

            int userid = user.getUserID();

            NotifyGame.getInstance().sendTW("tw", "lyzb", sign, StringUtils.chanel_gameId, StringUtils.plateId, StringUtils.gameid, userid + "", xyCallback);

        }

        // Maps SDK pay codes onto xyCallback: 10 reports completion with 1, while 11 and 33 report
        // an error with 0 and a failure or cancel message. Any other code matches no case, and the
        // game gets no callback.
        @Override
        public void onPayResult(int code) {
            switch (code) {
                case 10:
                    LogUtils.i("eltator" + "pay" + " success");
                    xyCallback.onPayCompleteMsg(1, "支付成功");
                    break;
                case 11:
                    LogUtils.i("eltator" + "pay" + " fail");
                    xyCallback.onPayErroMsg(0, "支付失败");
                    break;
                case 33:
                    LogUtils.i("eltator" + "pay" + " cancel");
                    xyCallback.onPayErroMsg(0, "支付取消");
                    break;
            }

        }

        @Override
        public void onExtension(ExtensionBean extensionBean) {

        }

        // Reached after onBackPressed hands control to TwAPI.exit; when isExit is false nothing
        // happens and the game keeps running.
        @Override
        public void onExitResult(boolean isExit) {
            LogUtils.i("onExitResult:");
            // Ends the process only when the player chose to exit.
            if (isExit) {
                System.exit(0);
            }
        }

        // Only code 8 is forwarded to xyCallback.onLogoutMsg; every other logout code is dropped
        // without a callback.
        @Override
        public void onLogoutResult(int code) {
            if (code == 8) {
                LogUtils.i("onLogoutResult:");
                xyCallback.onLogoutMsg(code, "");

            }
        }
    };


    /**
     * Sets portrait orientation before calling initSDK with the stored savedInstanceState; the
     * outcome is reported through twSDKCallBack.onInitResult.
     */
    private void inittanwanSDK(Activity activity) {
        LogUtils.i("TW INIT");
        TwAPI.getInstance().setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        TwAPI.getInstance().initSDK(activity, savedInstanceState, twSDKCallBack);

    }

    /**
     * Needs checkNeedPermissionState to have filled mPermissionList first. With nothing missing it
     * initializes the SDK at once; otherwise it requests only the missing permissions under
     * request code 1, and initialization waits for onRequestPermissionsResult.
     */
    private void requestMissingPermissions(Activity mainActivity) {
        LogUtils.i("requestPermissons  start");
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            inittanwanSDK(mainActivity);
        } else {//请求权限方法
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(mainActivity, permissions, 1);
        }
        LogUtils.i("requestPermissons  end");
    }


    /**
     * On API 23 and above, permissions are checked and possibly requested before the SDK starts.
     * Below that, permissions are granted at install time, so the SDK is initialized directly.
     */
    public void doInit(Activity mainActivity, Context mainContext, Bundle savedInstanceState, XYCallback xyCallback) {
        mActivity = mainActivity;
        mContext = mainContext;
        this.xyCallback = xyCallback;
        this.savedInstanceState = savedInstanceState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.i("Build.VERSION.SDK_INT >=23");
            // Has to come before requestMissingPermissions, which reads the list this call builds.
            checkNeedPermissionState(mainContext);
            requestMissingPermissions(mainActivity);
        } else {
            LogUtils.i("Build.VERSION.SDK_INT <=23");
            inittanwanSDK(mainActivity);
        }

    }


    /**
     * Starts the SDK login; the result arrives in twSDKCallBack.onLoginResult.
     */
    public void doLogin(Activity mainActivity) {
        LogUtils.i("login" + StringUtils.plateId);
        TwAPI.getInstance().login(mainActivity);
    }


    /**
     * Completion comes back through onLogoutResult, which forwards only code 8 to the game.
     */
    public void doLoginOut(Activity mainActivity) {
        TwAPI.getInstance().logout(mainActivity);
    }


    /**
     * Buy count 1, coin count 100, role level 1 and VIP "1" are fixed, and the game's order id is
     * carried in the extension field. The price is parsed from getRmb as a float, so "6" becomes
     * 6.0f; a non-numeric string throws NumberFormatException before pay is reached. The outcome
     * returns through onPayResult.
     */
    public void doPayment(Activity activity, PayRoleInfo requestData) {
        TWPayParams twPayParams = new TWPayParams();
        twPayParams.setBuyNum(1);
        twPayParams.setCoinNum(100);
        twPayParams.setExtension(requestData.getOrderId());

        twPayParams.setPrice(Float.parseFloat(requestData.getRmb()));
        twPayParams.setProductName(requestData.getProudctName());
        twPayParams.setProductDesc(requestData.getProductDesc());
        twPayParams.setRoleId(requestData.getRoleID());
        twPayParams.setRoleLevel(1);
        twPayParams.setRoleName(requestData.getRoleName());
        twPayParams.setServerId(requestData.getServerId());
        twPayParams.setServerName(requestData.getServerId());
        twPayParams.setVip("1");
        TwAPI.getInstance().pay(activity, twPayParams);
    }


    /**
     * Only server, role name, level, role id and the two timestamps come from gameRoleInfo; guild,
     * profession, power, VIP and pay totals are fixed placeholders. Both timestamps go through
     * Long.parseLong, so a null or non-numeric value throws NumberFormatException and nothing is
     * submitted.
     */
    public void SDKCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
        TWUserExtraData twUserExtraData = new TWUserExtraData();
        twUserExtraData.setDataType(2);  //创建角色
        twUserExtraData.setServerID(gameRoleInfo.getServerId());
        twUserExtraData.setServerName(gameRoleInfo.getServerName());
        twUserExtraData.setRoleName(gameRoleInfo.getRoleName());
        twUserExtraData.setRoleLevel(gameRoleInfo.getLevel());
        twUserExtraData.setRoleID(gameRoleInfo.getRoleId());
        twUserExtraData.setMoneyNum("0");   //virtual currency balance

        twUserExtraData.setRoleCreateTime(Long.parseLong(gameRoleInfo.getRoleCreateTime()));//role create time

        twUserExtraData.setGuildId(null);//guild id
        twUserExtraData.setGuildName(null);//guild name
        twUserExtraData.setGuildLevel("0");//guild level
        twUserExtraData.setGuildLeader("0");

        twUserExtraData.setPower(0);
        twUserExtraData.setProfessionid(0);
        twUserExtraData.setProfession("无");
        twUserExtraData.setGender("无");
        twUserExtraData.setProfessionroleid(0);
        twUserExtraData.setProfessionrolename("无");
        twUserExtraData.setVip(0);
        twUserExtraData.setRoleGradeDesc("无");
        twUserExtraData.setRoleGradeUTime(Long.parseLong(gameRoleInfo.getRoleRankUpTime()));
        twUserExtraData.setBalance("元宝");
        twUserExtraData.setTotalPayAmount("无");
        twUserExtraData.setTotalOnlineTime(0);
        TwAPI.getInstance().submitExtendData(activity, twUserExtraData);

    }

    /**
     * Same payload as SDKCreateRole except for data type 3 and the balance, which is taken from
     * gameRoleInfo instead of a fixed string.
     */
    public void SDKLoginGame(Activity activity, GameRoleInfo gameRoleInfo) {
        TWUserExtraData twUserExtraData = new TWUserExtraData();
        twUserExtraData.setDataType(3);  //进入游戏
        twUserExtraData.setServerID(gameRoleInfo.getServerId());
        twUserExtraData.setServerName(gameRoleInfo.getServerName());
        twUserExtraData.setRoleName(gameRoleInfo.getRoleName());
        twUserExtraData.setRoleLevel(gameRoleInfo.getLevel());
        twUserExtraData.setRoleID(gameRoleInfo.getRoleId());
        twUserExtraData.setMoneyNum("0");   //virtual currency balance

        twUserExtraData.setRoleCreateTime(Long.parseLong(gameRoleInfo.getRoleCreateTime()));//role create time

        twUserExtraData.setGuildId(null);//guild id
        twUserExtraData.setGuildName(null);//guild name
        twUserExtraData.setGuildLevel("0");//guild level
        twUserExtraData.setGuildLeader("0");

        twUserExtraData.setPower(0);
        twUserExtraData.setProfessionid(0);
        twUserExtraData.setProfession("无");
        twUserExtraData.setGender("无");
        twUserExtraData.setProfessionroleid(0);
        twUserExtraData.setProfessionrolename("无");
        twUserExtraData.setVip(0);
        twUserExtraData.setRoleGradeDesc("无");
        twUserExtraData.setRoleGradeUTime(Long.parseLong(gameRoleInfo.getRoleRankUpTime()));
        twUserExtraData.setBalance(gameRoleInfo.getBalance());
        twUserExtraData.setTotalPayAmount("无");
        twUserExtraData.setTotalOnlineTime(0);
        TwAPI.getInstance().submitExtendData(activity, twUserExtraData);
    }

    /**
     * Identical to SDKCreateRole apart from data type 4, and the same timestamp parsing rules
     * apply.
     */
    public void SDKPlayerInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        TWUserExtraData twUserExtraData = new TWUserExtraData();
        twUserExtraData.setDataType(4);  //角色升级
        twUserExtraData.setServerID(gameRoleInfo.getServerId());
        twUserExtraData.setServerName(gameRoleInfo.getServerName());
        twUserExtraData.setRoleName(gameRoleInfo.getRoleName());
        twUserExtraData.setRoleLevel(gameRoleInfo.getLevel());
        twUserExtraData.setRoleID(gameRoleInfo.getRoleId());
        twUserExtraData.setMoneyNum("0");   //virtual currency balance

        twUserExtraData.setRoleCreateTime(Long.parseLong(gameRoleInfo.getRoleCreateTime()));//role create time

        twUserExtraData.setGuildId(null);//guild id
        twUserExtraData.setGuildName(null);//guild name
        twUserExtraData.setGuildLevel("0");//guild level
        twUserExtraData.setGuildLeader("0");

        twUserExtraData.setPower(0);
        twUserExtraData.setProfessionid(0);
        twUserExtraData.setProfession("无");
        twUserExtraData.setGender("无");
        twUserExtraData.setProfessionroleid(0);
        twUserExtraData.setProfessionrolename("无");
        twUserExtraData.setVip(0);
        twUserExtraData.setRoleGradeDesc("无");
        twUserExtraData.setRoleGradeUTime(Long.parseLong(gameRoleInfo.getRoleRankUpTime()));
        twUserExtraData.setBalance("元宝");
        twUserExtraData.setTotalPayAmount("无");
        twUserExtraData.setTotalOnlineTime(0);
        TwAPI.getInstance().submitExtendData(activity, twUserExtraData);
    }


    //以下为生命周期等回调的处理
    public void onSaveInstanceState(Bundle outState) {
        // Lets the SDK write its own state into outState.
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Never consumes the key: it only records the activity and returns false, so the event stays
     * with the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity mainActivity, Context mainContext) {
        mActivity = mainActivity;
        return false;
    }

    /**
     * Passes the back key to the SDK's exit flow; whether the process ends is decided later in
     * onExitResult.
     */
    public void onBackPressed(Activity mainActivity) {

        LogUtils.i("onBackPressed:");
        TwAPI.getInstance().exit(mainActivity);

    }


    public void doResume(Activity mainActivity) {
        TwAPI.getInstance().onResume();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity mainActivity) {
        // Every result goes to the SDK regardless of requestCode.
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /***
     * 检查应该获取的权限中未授予的权限
     */
    public void checkNeedPermissionState(Context mainContext) {
        LogUtils.i("checkNeedPermissionState  start");
        // Clearing first keeps repeated calls from adding the same permission twice.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mainContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {//未授予此权限
                //添加至权限列表
                mPermissionList.add(permissions[i]);
            }
        }
        LogUtils.i("checkNeedPermissionState  end");
    }


    /**
     * Ignores requestCode and grantResults and re-queries all five permissions, so the decision
     * follows the current grant state. If all are granted the SDK is initialized; otherwise the
     * player is told to grant them in settings and the activity is finished, so the game cannot
     * continue without them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity mainActivity, Context mainContext) {

        LogUtils.i("onRequestPermissionsResult  start");
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(mainContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(mainContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int READ_PHONE_STATE = ContextCompat.checkSelfPermission(mainContext, Manifest.permission.READ_PHONE_STATE);
        int READ_SMS = ContextCompat.checkSelfPermission(mainContext, Manifest.permission.READ_SMS);
        int SEND_SMS = ContextCompat.checkSelfPermission(mainContext, Manifest.permission.SEND_SMS);

        if (READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED &&
                WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED &&
                READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED &&
                READ_SMS == PackageManager.PERMISSION_GRANTED &&
                SEND_SMS == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i("onRequestPermissionsResult  inittanwanSDK");
            inittanwanSDK(mainActivity);
        } else {
            LogUtils.i("onRequestPermissionsResult  未授予权限");
            StringUtils.toastActivity(mainActivity, "请前往设置权限界面批准权限再重启游戏");
            mainActivity.finish();
        }
        LogUtils.i("onRequestPermissionsResult  end");
    }


    public void doDestory(Activity mainActivity) {
        // This forward and the ones below pass only the event data to the TwAPI singleton, never
        // the activity argument.
        TwAPI.getInstance().onDestroy();
    }

    public void doPause(Activity mainActivity) {
        TwAPI.getInstance().onPause();
    }

    public void doStop(Activity mainActivity) {
        TwAPI.getInstance().onStop();
    }

    public void doStart(Activity mainActivity) {
        TwAPI.getInstance().onStart();
    }

    public void doNewIntent(Intent intent) {
        TwAPI.getInstance().onNewIntent(intent);
    }

    public void doRestart(Activity mainActivity) {
        TwAPI.getInstance().onRestart();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }


}
