/*
 * Reads application meta-data from the manifest and returns it as an object, text or boolean, each
 * falling back to a default when the entry is missing.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data。
 */
public class TWHttpUtils {

    /**
     * @return meta-data 的值，没有该项时为 null
     */
    public static Object getObjectFromMateData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; that case and a missing
            // key both end in null.
            if (info.metaData != null) {
                return info.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return meta-data 的值的字符串形式，没有该项时为 ""
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // A numeric manifest value is stored as a number, so 67 comes back as Integer 67 and is
        // turned into "67" here.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * @return meta-data 为 true 时为 true，没有该项时为 false
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        // Only a Boolean true counts; a value stored as the string "yes" gives false.
        return Boolean.TRUE.equals(getObjectFromMateData(context, key));
    }
}
