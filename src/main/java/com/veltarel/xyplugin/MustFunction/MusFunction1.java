/*
 * Connects a game plugin's lifecycle, account, payment and role-report calls to the TwAPI SDK, and
 * passes the SDK's results back through an XYCallback. doInit must run first: it stores the
 * activity, context, callback and saved state that later steps read. It then either asks for
 * runtime permissions, with initialisation finished in onRequestPermissionsResult, or initialises
 * at once. The shared twSDKCallBack receives init, login, logout, pay and exit results. Login
 * results go to NotifyGame for backend checking rather than straight to the callback. The three
 * role-report methods fill a TWUserExtraData the same way except for the data type and the balance
 * field, and the lifecycle methods forward to the SDK singleton.
 */
package com.veltarel.xyplugin.MustFunction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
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

/**
 * 必须的函数
 */
public class MusFunction1 {
    private Context mContext;
    private Activity mActivity;
    /**
     * Set only by doInit and dereferenced in the logout and pay branches of twSDKCallBack, so
     * those results must not arrive before doInit has run.
     */
    private XYCallback xyCallback;
    /**
     * Kept so that an initialisation deferred until the permission result can still hand the
     * original saved state to initSDK.
     */
    private Bundle savedInstanceState;
    /**
     * The same array is requested in doInit and rechecked in onRequestPermissionsResult, so
     * changing it changes both the request and the check that gates initialisation.
     */
    private String[] permissionRed = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS
    };

    //初始化坦玩SDK
    private void inittanwanSDK(Activity mActivity) {
        LogUtils.i("TW INIT");
        // Orientation is set on the singleton before initSDK is called, and the outcome of initSDK
        // comes back through onInitResult on twSDKCallBack.
        TwAPI.getInstance().setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        TwAPI.getInstance().initSDK(mActivity, savedInstanceState, twSDKCallBack);
    }

    /**
     * One callback instance is handed to initSDK and receives every SDK result for this object;
     * most branches read the xyCallback field at the time the result arrives.
     */
    TwSDKCallBack twSDKCallBack = new TwSDKCallBack() {

        @Override
        public void onExitResult(boolean isExit) {
            LogUtils.i( "onExitResult:");
            // Ends the whole process when the player chose to exit, so no later lifecycle call runs.
            if (isExit) {
                System.exit(0);
            }
        }

        @Override
        public void onInitResult(int statusCode) {
            // Only status 1 counts as success. On success plateId is filled from the channel id
            // only when it is null or empty, so a value set earlier is kept; for example null
            // becomes TwBaseInfo.gChannelId, while "abc" stays "abc".
            if (statusCode == 1) {
                if (StringUtils.plateId == null || StringUtils.plateId.equals("")) {
                    LogUtils.i("plateid==null:" + StringUtils.plateId);
                    StringUtils.plateId = TwBaseInfo.gChannelId;
                }
                LogUtils.i("init success" + StringUtils.plateId);
            } else {
                LogUtils.i("init fail");
            }
        }

        /**
         * 平台派发注销状态码
         */
        @Override
        public void onLogoutResult(int status) {
            // Only status 8 is forwarded, with that status and an empty message; any other logout
            // status is dropped without a callback.
            if (status == 8) {
                LogUtils.i("onLogoutResult:");
                xyCallback.onLogoutMsg(status,"");
            }
        }

        /**
         * 平台派发登录状态码
         */
        @Override
        public void onLoginResult(TwUser twUser) {
            LogUtils.i( "onLoginResult");

            // The user id is an int and is turned into a string by concatenation below, for
            // example 12345 becomes "12345".
            String sessionId = twUser.getToken();
            int userId = twUser.getUserID();

            // The game hears nothing of this login until NotifyGame gets the backend reply, which
            // then calls onLoginSuccessMsg or onLoginErroMsg on the same xyCallback.
            NotifyGame.getInstance().sendTW("tw","lyzb",
                    sessionId, StringUtils.chanel_gameId, StringUtils.plateId, StringUtils.gameid, userId+"",xyCallback);
        }

        /**
         * 平台派发支付状态码
         */
        @Override
        public void onPayResult(int resultCode) {
            // Only codes 10, 33 and 11 reach the game. Success reports 1, while cancel and failure
            // both report 0 and differ only in their message. Any other code produces no callback
            // at all.
            switch (resultCode) {
                case 10:
                    LogUtils.i("tanwanpay success");
                    xyCallback.onPayCompleteMsg(1,"支付成功");
                    break;
                case 33:
                    LogUtils.i("tanwanpay cancel");
                    xyCallback.onPayErroMsg(0,"支付取消");
                    break;
                case 11:
                    LogUtils.i("tanwanpay fail");
                    xyCallback.onPayErroMsg(0,"支付失败");
                    break;
            }
        }

        @Override
        public void onExtension(ExtensionBean extensionBean) {

        }
    };

    /**
     * 上报游戏角色数据--实例化TWUserExtraData对象，填写其中属性再调用接口submitExtendData()
     */
    public void SDKCreateRole(Activity mActivity, GameRoleInfo roleInfo) {
        TWUserExtraData userExtraData = new TWUserExtraData();
        // Data type 2 is the only difference from SDKPlayerInfo. Both timestamps are parsed with
        // Long.parseLong, so "1600000000" works, but an empty or non-numeric string throws
        // NumberFormatException and nothing is submitted.
        userExtraData.setDataType(2);
        userExtraData.setServerID(roleInfo.getServerId());    //服务器id
        userExtraData.setServerName(roleInfo.getServerName());//服务器名称
        userExtraData.setRoleName(roleInfo.getRoleName());      //角色名称
        userExtraData.setRoleLevel(roleInfo.getLevel());       //角色等级
        userExtraData.setRoleID(roleInfo.getRoleId());        //角色id
        userExtraData.setMoneyNum("0");      //角色所拥有的货币
        userExtraData.setRoleCreateTime(Long.parseLong(roleInfo.getRoleCreateTime()));  //角色创建时间
        userExtraData.setGuildId(null);                //工会id
        userExtraData.setGuildName(null);              //工会名称
        userExtraData.setGuildLevel("0");           //公会等级
        userExtraData.setGuildLeader("0");         //工会会长名称
        userExtraData.setPower(0L);                //游戏内的战力值
        userExtraData.setProfessionid(0);            //角色职业ID
        userExtraData.setProfession("无");         //角色职业名称，string
        userExtraData.setGender("无");            //角色性别
        userExtraData.setProfessionroleid(0);          //角色职业roleid,int
        userExtraData.setProfessionrolename("无");      //角色职业角色名称，string
        userExtraData.setVip(0);                //Vip等级
        userExtraData.setRoleGradeDesc("无");          //角色官衔，String类型
        userExtraData.setRoleGradeUTime(Long.parseLong(roleInfo.getRoleRankUpTime())); //角色升级时间或角色官衔更新时间
        userExtraData.setBalance("元宝");               //角色游戏内第二货币，String类型
        userExtraData.setTotalPayAmount("无");      // 帐户充值总额,String类型
        userExtraData.setTotalOnlineTime(0L);    //在线总时长,long类型

        TwAPI.getInstance().submitExtendData(mActivity, userExtraData);
    }


    /**
     * 上报游戏角色数据--实例化TWUserExtraData对象，填写其中属性再调用接口submitExtendData()
     */
    public void SDKLoginGame(Activity mActivity, GameRoleInfo roleInfo) {
        TWUserExtraData userExtraData = new TWUserExtraData();
        // Data type 3. Unlike the other two report methods, the balance comes from roleInfo
        // instead of a fixed string.
        userExtraData.setDataType(3);
        userExtraData.setServerID(roleInfo.getServerId());    //服务器id
        userExtraData.setServerName(roleInfo.getServerName());//服务器名称
        userExtraData.setRoleName(roleInfo.getRoleName());  //角色名称
        userExtraData.setRoleLevel(roleInfo.getLevel());      //角色等级
        userExtraData.setRoleID(roleInfo.getRoleId());        //角色id
        userExtraData.setMoneyNum("0");      //角色所拥有的货币
        userExtraData.setRoleCreateTime(Long.parseLong(roleInfo.getRoleCreateTime()));  //角色创建时间
        userExtraData.setGuildId(null);                //工会id
        userExtraData.setGuildName(null);              //工会名称
        userExtraData.setGuildLevel("0");           //公会等级
        userExtraData.setGuildLeader("0");         //工会会长名称
        userExtraData.setPower(0L);                //游戏内的战力值
        userExtraData.setProfessionid(0);            //角色职业ID
        userExtraData.setProfession("无");         //角色职业名称，string
        userExtraData.setGender("无");            //角色性别
        userExtraData.setProfessionroleid(0);          //角色职业roleid,int
        userExtraData.setProfessionrolename("无");      //角色职业角色名称，string
        userExtraData.setVip(0);                //Vip等级
        userExtraData.setRoleGradeDesc("无");          //角色官衔，String类型
        userExtraData.setRoleGradeUTime(Long.parseLong(roleInfo.getRoleRankUpTime())); //角色升级时间或角色官衔更新时间
        // Taken from the role as given, so whatever format the game supplies is sent unchanged.
        userExtraData.setBalance(roleInfo.getBalance());               //角色游戏内第二货币，String类型
        userExtraData.setTotalPayAmount("无");      // 帐户充值总额,String类型
        userExtraData.setTotalOnlineTime(0L);    //在线总时长,long类型

        TwAPI.getInstance().submitExtendData(mActivity, userExtraData);
    }


    /**
     * 上报游戏角色数据--实例化TWUserExtraData对象，填写其中属性再调用接口submitExtendData()
     */
    public void SDKPlayerInfo(Activity mActivity, GameRoleInfo roleInfo) {
        TWUserExtraData userExtraData = new TWUserExtraData();
        // Data type 4, filled with the same fixed placeholder values as SDKCreateRole.
        userExtraData.setDataType(4);
        userExtraData.setServerID(roleInfo.getServerId());    //服务器id
        userExtraData.setServerName(roleInfo.getServerName());//服务器名称
        userExtraData.setRoleName(roleInfo.getRoleName());  //角色名称
        userExtraData.setRoleLevel(roleInfo.getLevel());      //角色等级
        userExtraData.setRoleID(roleInfo.getRoleId());        //角色id
        userExtraData.setMoneyNum("0");      //角色所拥有的货币
        userExtraData.setRoleCreateTime(Long.parseLong(roleInfo.getRoleCreateTime()));  //角色创建时间
        userExtraData.setGuildId(null);                //工会id
        userExtraData.setGuildName(null);              //工会名称
        userExtraData.setGuildLevel("0");           //公会等级
        userExtraData.setGuildLeader("0");         //工会会长名称
        userExtraData.setPower(0L);                //游戏内的战力值
        userExtraData.setProfessionid(0);            //角色职业ID
        userExtraData.setProfession("无");         //角色职业名称，string
        userExtraData.setGender("无");            //角色性别
        userExtraData.setProfessionroleid(0);          //角色职业roleid,int
        userExtraData.setProfessionrolename("无");      //角色职业角色名称，string
        userExtraData.setVip(0);                //Vip等级
        userExtraData.setRoleGradeDesc("无");          //角色官衔，String类型
        userExtraData.setRoleGradeUTime(Long.parseLong(roleInfo.getRoleRankUpTime())); //角色升级时间或角色官衔更新时间
        userExtraData.setBalance("元宝");               //角色游戏内第二货币，String类型
        userExtraData.setTotalPayAmount("无");      // 帐户充值总额,String类型
        userExtraData.setTotalOnlineTime(0L);    //在线总时长,long类型

        TwAPI.getInstance().submitExtendData(mActivity, userExtraData);
    }

    /**
     * Only records the activity. Returning false leaves the key unconsumed, so the activity's own
     * key handling still runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity mActivity, Context mContext) {
        this.mActivity = mActivity;
        return false;
    }

    /**
     * 应用初始化方法
     */
    public void doInit(Activity mActivity, Context mContext,Bundle savedInstanceState, XYCallback xyCallback) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.xyCallback = xyCallback;
        this.savedInstanceState = savedInstanceState;

        //初始化SDK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 200 is the value matched in onRequestPermissionsResult. The reply
            // arrives there, not here.
            mActivity.requestPermissions(permissionRed, 200);
        } else {
            inittanwanSDK(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity mActivity) {
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    public void doNewIntent(Intent intent) {
        TwAPI.getInstance().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity mActivity, Context mContext) {
        switch (requestCode) {
            case 200:
                // Rechecks the full permission list against the activity rather than reading
                // grantResults.
                boolean lacksPermission = StringUtils.lacksPermissions(mActivity, permissionRed);
                LogUtils.i("checkPermission：" + lacksPermission);
                // The SDK is initialised only when no permission is lacking. Otherwise the branch
                // ends and the SDK stays uninitialised.
                if (!lacksPermission) {
                    inittanwanSDK(mActivity);
                }
                break;
            // Any other request code shows a toast and finishes the activity.
            default:
                StringUtils.toastActivity(mActivity, "请前往设置权限界面批准权限再重启游戏");
                mActivity.finish();
                break;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 应用开始方法
     */
    public void doStart(Activity mActivity) {
        TwAPI.getInstance().onStart();
    }

    /**
     * 应用停止方法
     */
    public void doStop(Activity mActivity) {
        TwAPI.getInstance().onStop();
    }

    /**
     * 应用重启方法
     */
    public void doRestart(Activity mActivity) {
        TwAPI.getInstance().onRestart();
    }

    /**
     * 应用切换方法
     */
    public void doPause(Activity mActivity) {
        TwAPI.getInstance().onPause();
    }

    /**
     * 应用恢复方法
     */
    public void doResume(Activity mActivity) {
        TwAPI.getInstance().onResume();
    }

    /**
     * 退出应用方法
     */
    public void onBackPressed(Activity mActivity) {
        LogUtils.i("onBackPressed:");
        // The SDK decides whether to exit and reports through onExitResult, which ends the process
        // when isExit is true.
        TwAPI.getInstance().exit(mActivity);
    }

    /**
     * 应用销毁方法
     */
    public void doDestory(Activity mActivity) {
        TwAPI.getInstance().onDestroy();
    }

    public void doLogin(Activity mActivity) {
        LogUtils.i("login" + StringUtils.plateId);
        // The outcome arrives later in onLoginResult, not as a return value.
        TwAPI.getInstance().login(mActivity);
    }

    public void doLoginOut(Activity mActivity) {
        // The logout outcome reaches the game only through onLogoutResult and only for status 8.
        TwAPI.getInstance().logout(mActivity);
    }


    /**
     * Sends a fixed quantity of 1, 100 coins, level 1 and VIP "1", with the order id as the
     * extension. The price is parsed with Float.parseFloat, so "6" and "6.00" both give 6.0, and a
     * non-numeric value throws before pay is called. The outcome arrives in onPayResult as a bare
     * code with no order id.
     */
    public void doPayment(Activity mActivity, PayRoleInfo payInfo) {
        TWPayParams twPayParams = new TWPayParams();
        twPayParams.setBuyNum(1);                                                   //int 	购买商品数量
        twPayParams.setCoinNum(100);                                                //int  游戏达到该档位支付的需要获得的货币的数量
        twPayParams.setExtension(payInfo.getOrderId());                             //String  CP自定义信息，此处传订单号
        twPayParams.setPrice(Float.parseFloat(payInfo.getRmb()));                   //float  玩家本次购买所需的费用(单位：元)
        twPayParams.setProductName(payInfo.getProudctName());                       //String  该档商品的名称
        twPayParams.setProductDesc(payInfo.getProductDesc());                       //String  描述该档位的商品信息
        twPayParams.setRoleId(payInfo.getRoleID());                                 //String  角色ID
        twPayParams.setRoleLevel(1);                                                //int   当前玩家等级
        twPayParams.setRoleName(payInfo.getRoleName());                             //String  角色名称
        twPayParams.setServerId(payInfo.getServerId());                             //String  本次交易的游戏区服标识
        twPayParams.setServerName(payInfo.getServerId());                           //String  本次交易的游戏区服标识
        twPayParams.setVip("1");                                                          //当前玩家VIP等级
        //调用平台支付
        TwAPI.getInstance().pay(mActivity, twPayParams);
    }

}
