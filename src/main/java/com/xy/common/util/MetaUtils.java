/*
 * Reads app meta-data values and a few device facts for the XY common code. The three meta-data
 * getters all go through getMetaString, which hands the key to TWHttpUtils.getStringFromMateData.
 * getBDVID also stores its result in the static XYConfig.bdVid, so code reading that field sees a
 * value only after getBDVID has run. The network and operator methods query Android system
 * services and turn a missing service or absent data into a fixed fallback string instead of null.
 */
package com.xy.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.jalrezo.sdklibrary.Config.VELTARELConfig;
import com.xy.common.data.XYConfig;

/**
 * 读 meta-data 和网络、运营商信息
 */
public class MetaUtils {
    //百度推广 bd_vid 的 meta-data 名
    private static final String BD_VID = "BD_VID";

    public static String getAPPKEY(Context context) {
        return getMetaString(context, VELTARELConfig.APPKEY);
    }

    public static String getAID(Context context) {
        return getMetaString(context, VELTARELConfig.AID);
    }

    /**
     * 读 bd_vid 写入 XYConfig.bdVid（getConfig 上报）
     */
    public static String getBDVID(Context context) {
        // Overwrites the shared static field on every call, with whatever the lookup returns even
        // when the key is absent.
        XYConfig.bdVid = getMetaString(context, BD_VID);
        return XYConfig.bdVid;
    }

    private static String getMetaString(Context context, String key) {
        return TWHttpUtils.getStringFromMateData(context, key);
    }

    /**
     * 网络类型：WIFI、MOBILE，无网络为 NONE
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated like having no active network, so the method falls
        // through to "NONE" instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than TYPE_WIFI, such as ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 运营商：SIM 卡的 MCC+MNC（如 46000），没有 SIM 卡为空
     */
    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // Null, from either a missing TelephonyManager or no operator, becomes an empty string so
        // callers need no null check.
        return operator == null ? "" : operator;
    }
}
