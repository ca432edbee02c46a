/*
 * A logged-in user whose id, name and session token are set once in the constructor and only read
 * afterwards; TWSDK holds the current one.
 */
package com.eltator.game.sdk.verify;

/**
 * 登录成功后交给游戏的用户：token 为本次登录的 sessionid。
 */
public class TwUser {
    private int userID;
    private String username;
    private String token;

    public TwUser(int userID, String username, String token) {
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
