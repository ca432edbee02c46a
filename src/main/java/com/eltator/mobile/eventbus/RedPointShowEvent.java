/*
 * Event holding one string, set only in the constructor and exposed read-only through getRead.
 */
package com.eltator.mobile.eventbus;

/**
 * 公告被阅读：read 为该公告阅读前的状态，"0"（原来未读）时用户中心重新获取红点。
 */
public class RedPointShowEvent {
    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
