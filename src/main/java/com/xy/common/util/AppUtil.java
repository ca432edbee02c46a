/*
 * Reads the app's version code and name, falling back to 0 and an empty string when the package
 * lookup fails, and derives a device identifier from Build fields.
 */
package com.xy.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public class AppUtil {

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("packageInfo:" + e);
            return null;
        }
    }

    /**
     * 没有 IMEI 时用的设备标识：由机器的 Build 信息算出，同一台机器每次相同
     */
    public static String getUniquePseudoID() {
        // "35" plus the last digit of six Build field lengths: lengths 7, 6, 12, 6, 9 and 4 give
        // 35762694.
        String device = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String hardware = Build.FINGERPRINT + Build.HARDWARE + Build.ID;
        // The two int hashes, widened to long, become the UUID's high and low halves.
        return new UUID(device.hashCode(), hardware.hashCode()).toString();
    }
}
