package com.eltator.game.sdk;

public class TWConstants {
    /** 为 true 时登录框先显示账号登录。 */
    public static boolean ISUPDATA_ACCOUNT = false;
}
