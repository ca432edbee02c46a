/*
 * Keeps an IMEI string, a uid and a long timestamp in the private SharedPreferences file
 * "xy_common". Each accessor opens that file through sp(). Setters use apply(), so the disk write
 * happens asynchronously while later reads in the same process already see the new value. Missing
 * strings read as "" and a missing time reads as 0.
 */
package com.xy.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * XY 公共库保存在本地的值
 */
public class PreferenceUtils {
    private static final String NAME = "xy_common";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_UID = "uid";
    private static final String KEY_LAST_TIME_SDK_CONFIG = "last_time_sdk_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getIMEI(Context context) {
        return sp(context).getString(KEY_IMEI, "");
    }

    public static void setIMEI(Context context, String imei) {
        sp(context).edit().putString(KEY_IMEI, imei).apply();
    }

    public static String getUid(Context context) {
        return sp(context).getString(KEY_UID, "");
    }

    public static long getLastTimeOfSDKConfig(Context context) {
        // Returns 0 when nothing has been stored yet, which reads as the epoch if used as a time.
        return sp(context).getLong(KEY_LAST_TIME_SDK_CONFIG, 0);
    }

    public static void setLastTimeOfSDKConfig(Context context, long time) {
        sp(context).edit().putLong(KEY_LAST_TIME_SDK_CONFIG, time).apply();
    }
}
