/*
 * Supplies a random per-install device id that is kept in SharedPreferences.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {

    /**
     * 设备标识：第一次调用时生成一个 uuid 并保存，之后一直返回同一个
     */
    public static String getDeviceParams(Context context) {
        String uuid = SPUtils.get(context, "eltator_device_uuid", "").toString();
        if (TextUtils.isEmpty(uuid)) {
            // Dashes are removed, so the id is 32 hex characters. It lasts until app data is
            // cleared.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, "eltator_device_uuid", uuid);
        }
        return uuid;
    }
}
