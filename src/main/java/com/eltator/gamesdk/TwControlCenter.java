/*
 * Lazily creates one shared instance and answers who is logged in by asking TWSDK for its current
 * user.
 */
package com.eltator.gamesdk;

import android.content.Context;

import com.eltator.game.sdk.TWSDK;

/**
 * 当前登录状态的查询。
 */
public class TwControlCenter {
    private static TwControlCenter mInstance;

    public static TwControlCenter getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops a second thread that waited on the lock from creating another.
        if (mInstance == null) {
            synchronized (TwControlCenter.class) {
                if (mInstance == null) {
                    mInstance = new TwControlCenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 已登录的账号名，未登录时为 ""。
     */
    public String getAccount(Context context) {
        // The context is not used. A null user yields the empty string.
        if (TWSDK.getInstance().getUser() == null) {
            return "";
        }
        return TWSDK.getInstance().getUser().getUsername();
    }
}
