/*
 * Gson fills data with the account list; it stays null if the key is missing.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * getuuid 的应答：本设备在服务器上登录过的账号。
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
