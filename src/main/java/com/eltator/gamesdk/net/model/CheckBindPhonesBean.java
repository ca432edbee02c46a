package com.eltator.gamesdk.net.model;

/**
 * checkBindPhones 的应答：code 1 已绑定手机（可以升级），-16 未绑定，其它时 msg 为原因。
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
