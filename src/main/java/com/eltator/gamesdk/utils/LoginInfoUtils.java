/*
 * Keeps the login history as a JSON array in a file on external storage. Every change reads the
 * whole file, edits the list in memory and rewrites the file. Adding an account removes its older
 * entries first, so the newest entry is last. Read and write errors are printed and otherwise
 * ignored.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录历史保存在外部存储的文件里（卸载重装后还在）。列表按登录先后排列，最近登录的在最后。
 */
public class LoginInfoUtils {
    private static final String DIR = "eltator";
    private static final String FILE = "eltator_login_info";

    /**
     * Path is the external storage root, then the eltator folder, then the eltator_login_info
     * file.
     */
    private static File file() {
        return new File(new File(Environment.getExternalStorageDirectory(), DIR), FILE);
    }

    /**
     * @return 保存的账号，没有时为空列表
     */
    public static List<LoginInfo> getLoginInfoFromSDCard() {
        File file = file();
        List<LoginInfo> list = null;
        if (file.exists()) {
            try {
                // An empty file parses to null and falls through to the empty list below.
                list = TwUtils.getLoginInfo(null, TwUtils.readFile(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns a new mutable list when nothing was read, so callers can add to it.
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    /**
     * 保存账号为最近登录的一条（同名的旧记录去掉）；remember 为 false 时不保存密码。
     */
    public static void addLoginInfoToSDCard(Context context, String u, String p, boolean remember) {
        List<LoginInfo> list = getLoginInfoFromSDCard();
        // Example: with history [a, b], adding a gives [b, a], which makes a the most recent.
        remove(list, u);
        // With remember false the password is stored as an empty string rather than left out.
        list.add(new LoginInfo(u, remember ? p : ""));
        save(list);
    }

    public static void delAccountFromSDCard(String u) {
        List<LoginInfo> list = getLoginInfoFromSDCard();
        // The file is rewritten only when something was removed; an unknown account leaves it
        // untouched.
        if (remove(list, u)) {
            save(list);
        }
    }

    /**
     * @return 列表的第一条（调用方先把列表倒序成最近的在前），没有时为 null
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    private static boolean remove(List<LoginInfo> list, String u) {
        boolean removed = false;
        for (Iterator<LoginInfo> it = list.iterator(); it.hasNext(); ) {
            // A null account name matches nothing. Every entry with the name is removed, not just
            // the first.
            if (u != null && u.equals(it.next().getU())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static void save(List<LoginInfo> list) {
        File file = file();
        // Creates the eltator folder on the first save so the output stream can be opened.
        file.getParentFile().mkdirs();
        // Overwrites the file with the full list instead of appending.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(list).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
