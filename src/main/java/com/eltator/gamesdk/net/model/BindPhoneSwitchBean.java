/*
 * Gson maps the data object's keys after_login, before_recharge and after_recharge straight onto
 * the nested DataBean fields, so the field names must match the server JSON. Each value is one of
 * the three modes: 0, 1 or 2.
 */
package com.eltator.gamesdk.net.model;

/**
 * bindPhoneSwitch 的应答：各时机是否弹出绑定手机提示（0 不弹，1 弹，2 弹且不能关闭）。
 */
public class BindPhoneSwitchBean extends BaseData {
    /**
     * Stays null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int after_login;
        private int before_recharge;
        private int after_recharge;

        public int getAfter_login() {
            return after_login;
        }

        public void setAfter_login(int after_login) {
            this.after_login = after_login;
        }

        public int getBefore_recharge() {
            return before_recharge;
        }

        public void setBefore_recharge(int before_recharge) {
            this.before_recharge = before_recharge;
        }

        public int getAfter_recharge() {
            return after_recharge;
        }

        public void setAfter_recharge(int after_recharge) {
            this.after_recharge = after_recharge;
        }
    }
}
