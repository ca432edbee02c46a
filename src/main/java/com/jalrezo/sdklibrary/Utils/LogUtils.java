/*
 * Info logs under one fixed tag, written only while the public isLogDebug flag is true; a null
 * message logs as "null".
 */
package com.jalrezo.sdklibrary.Utils;

import android.util.Log;

/**
 * 日志工具，isLogDebug 为 false 时不输出
 */
public class LogUtils {
    private static final String TAG = "VELTAREL";
    public static boolean isLogDebug = false;

    public static void i(String msg) {
        if (isLogDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
