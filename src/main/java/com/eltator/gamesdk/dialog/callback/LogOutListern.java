/*
 * Callback with one method, logOut, which takes no data and returns nothing.
 */
package com.eltator.gamesdk.dialog.callback;

/**
 * 账号弹框注销成功后通知打开它的用户中心。
 */
public interface LogOutListern {
    void logOut();
}
