/*
 * Gift list response: data holds one DataBean per gift with its name and content text, filled by
 * Gson. The list stays null when the response has none.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * gift_list 的应答：本游戏的礼包。
 */
public class GiftBagBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
