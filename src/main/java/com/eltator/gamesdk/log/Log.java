/*
 * Thin wrapper that passes info-level messages unchanged to Android's Log.i.
 */
package com.eltator.gamesdk.log;

/**
 * SDK 的日志。
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
