/*
 * Small helpers for resource lookup by name, screen size, string access to SharedPreferences
 * through SPUtils, reading a whole file as UTF-8, and Gson parsing of the login history.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class TwUtils {
    /**
     * 按名字取资源 id（用 TwBaseInfo.gContext）
     *
     * @param type "layout"、"id"、"drawable" 等
     */
    public static int addRInfo(String type, String name) {
        // Depends on TwBaseInfo.gContext; calling this before it is set throws
        // NullPointerException.
        return addRInfo(TwBaseInfo.gContext, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource has this name and type, e.g. a misspelled
        // layout name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static float getScreenWidth(Context context) {
        // Raw pixel width from the current display metrics, returned as a float.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return SharedPreferences 中 key 的值，没有时为 ""
     */
    public static String getStringForKey(Context context, String key) {
        // The empty-string default makes SPUtils read the key as a string.
        return (String) SPUtils.get(context, key, "");
    }

    /**
     * value 为 null 时删除该 key
     */
    public static void setSharePreferences(Context context, String key, String value) {
        if (value == null) {
            // Removes the key from the same preferences file that SPUtils uses.
            context.getSharedPreferences(SPUtils.SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
        } else {
            SPUtils.put(context, key, value);
        }
    }

    /**
     * @return 文件的全部内容（UTF-8）
     */
    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length when the file is opened.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // Loops because read may return fewer bytes than asked; it stops when the buffer is
            // full or the stream ends.
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank in the meantime
            // gives shorter text.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }

    /**
     * 登录历史的 JSON：[{"u":"账号","p":"密码"}, ...]
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        // The TypeToken keeps the List<LoginInfo> element type for Gson. context is not used, and
        // empty input gives null.
        return new Gson().fromJson(json, new TypeToken<List<LoginInfo>>() {
        }.getType());
    }
}
