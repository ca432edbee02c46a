package com.xy.common.util;

import com.eltator.gamesdk.net.utilss.MD5;

public class MD5Utils {

    /**
     * 32 位小写 MD5（与平台 SDK 的 MD5 相同）
     */
    public static String MD5(String text) {
        return MD5.getMD5String(text);
    }
}
