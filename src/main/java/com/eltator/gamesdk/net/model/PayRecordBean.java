/*
 * Payment record response read by Gson into a list of orders. money and time arrive as strings and
 * are shown as they are by the payment list, while status is an int.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * pay_record 的应答：当前账号的订单，status 1 为已支付。
 */
public class PayRecordBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String productname;
        private String money;
        private String time;
        private int status;

        public String getProductname() {
            return productname;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
