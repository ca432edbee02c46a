/*
 * One saved login, written by Gson under the short keys u, p and is_yyb. The constructor sets only
 * u and p, so is_yyb stays 0 unless it is read from JSON.
 */
package com.eltator.gamesdk.net.model;

/**
 * 一条登录历史：u 账号，p 密码，is_yyb 为 1 时是应用宝账号。
 */
public class LoginInfo {
    private String u;
    private String p;
    private int is_yyb;

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
