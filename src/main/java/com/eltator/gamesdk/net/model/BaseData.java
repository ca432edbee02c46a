package com.eltator.gamesdk.net.model;

/**
 * 平台接口的应答：ret 为 1 表示成功，否则 msg 为错误信息。
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
