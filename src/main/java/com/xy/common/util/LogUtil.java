/*
 * Debug logs under a fixed tag, written only while isLogDebug is true; a null message logs as
 * "null".
 */
package com.xy.common.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "XYCommon";
    public static boolean isLogDebug = false;

    public static void d(String msg) {
        if (isLogDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
