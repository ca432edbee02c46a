/*
 * Announcement list response parsed by Gson: data holds one DataBean per notice with id, title,
 * content, time and a read flag. The list stays null when the response has none.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * get_gg 的应答：公告列表，read 为 0 表示该账号未读。
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String time;
        /**
         * setRead lets the local copy be marked read without fetching again.
         */
        private int read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
