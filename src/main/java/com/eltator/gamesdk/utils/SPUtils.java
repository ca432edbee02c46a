/*
 * Stores Boolean values as booleans and everything else as strings in one private preferences
 * file. get picks the typed getter from the type of the default value, so the caller must read a
 * key with the same kind of default it was written with.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：Boolean 按布尔保存，其他值按字符串保存（get 按默认值的类型读）。
 */
public class SPUtils {
    static final String SP_NAME = "eltator_config";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers and other objects go through String.valueOf, so 5 comes back as "5" and must
            // be parsed by the caller; null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else {
            // A default that is not Boolean is turned into its string, so get returns only a
            // String or a Boolean.
            return sp.getString(key, String.valueOf(defaultValue));
        }
    }
}
