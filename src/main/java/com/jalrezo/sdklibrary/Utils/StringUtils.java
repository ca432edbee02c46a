/*
 * Holds game and channel settings as public static fields that other code reads and writes
 * directly, plus helpers for a short toast, for hiding the Android P hidden-API warning dialog by
 * reflection, and for checking runtime permissions.
 */
package com.jalrezo.sdklibrary.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 游戏配置（MainActivity 在初始化前从 BuildConfig 写入）和几个公用方法
 */
public class StringUtils {
    //是否为本平台
    public static boolean isXYPlate;
    //支付回调地址
    public static String SdkCallBackUrl = "";
    //商品名称（货币名）
    public static String proudctName = "";
    //平台用户ID，登录后写入
    public static String xyuid = "";
    public static String gameid = "";
    //uid 前缀
    public static String prefix = "";
    public static String plateId = "";
    public static String chanel_gameId = "";
    public static String chanel_secret = "";
    public static String chanel_appkey = "";
    public static String chanelId = "";
    public static String gameName = "";
    public static String B_KEY = "";
    public static String resourceId = "";

    /**
     * 弹出短提示（在主线程调用）
     */
    public static void toastActivity(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭 Android P 上"检测到 API 兼容性问题"的提示框
     */
    public static void closeAndroidPDialog() {
        // Gets the ActivityThread singleton by reflection and sets its mHiddenApiWarningShown
        // field to true, so the warning counts as already shown; any failure, e.g. a missing
        // field, is only logged.
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            // The target is null because currentActivityThread is static.
            Object activityThread = current.invoke(null);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(activityThread, true);
        } catch (Exception e) {
            LogUtils.i("closeAndroidPDialog:" + e);
        }
    }

    /**
     * 是否缺少权限
     *
     * @return 任一权限未授予时为 true
     */
    public static boolean lacksPermissions(Activity activity, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
