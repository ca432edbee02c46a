/*
 * Holds customer-service and game link settings parsed by Gson. Both the outer bean and DataBean
 * implement Serializable, so the whole object can travel in a Bundle.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

/**
 * getGameCss 的应答：客服与游戏圈的配置（用户中心经 Bundle 传给联系客服弹框，所以可序列化）。
 */
public class GetGameCssBean extends BaseData implements Serializable {
    /**
     * Stays null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** QQ 群的 key，空或 "0" 时不显示 */
        private String pyq;
        /** 客服 QQ */
        private String kfq;
        /** 客服电话 */
        private String kft;
        /** 在线客服的地址 */
        private String onkf;
        /** 1 表示在线客服有未读消息 */
        private int onkf_unread;
        /**
         * Plain URL strings that are passed through unchanged; nothing here checks them.
         */
        private String livechat_url;
        private String download_url;
        private String game_url;

        public String getPyq() {
            return pyq;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKft() {
            return kft;
        }

        public String getOnkf() {
            return onkf;
        }

        public int getOnkf_unread() {
            return onkf_unread;
        }

        public String getLivechat_url() {
            return livechat_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_url() {
            return game_url;
        }
    }
}
