package com.eltator.gamesdk.net.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginReturn;

/**
 * SDK 的全局状态。
 */
public class TwBaseInfo {
    /** 应用的 Context，initSDK 时设置 */
    public static Context gContext;
    /** 渠道号（meta-data ELTATOR_CHANNELID），initSDK 时设置 */
    public static String gChannelId = "";
    /** 当前登录的会话 */
    public static LoginReturn gSessionObj;
    /** "1" 时悬浮球、用户中心用渠道样式 */
    public static String gEltatorLogo = "";
    /** 腾讯登录方式（2 为微信） */
    public static int gTencentLoginType;
    /** 1 表示当前账号可以升级 */
    public static int isHaveAccountUpgrade;
}
