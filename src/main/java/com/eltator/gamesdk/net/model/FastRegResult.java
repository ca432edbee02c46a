/*
 * Adds only the generated password to the inherited login fields.
 */
package com.eltator.gamesdk.net.model;

/**
 * 一键注册的答复：服务器生成的账号和密码，以及登录答复的全部字段（注册即登录）。
 */
public class FastRegResult extends LoginReturn {
    private String pwd;

    public String getPwd() {
        return pwd;
    }
}
