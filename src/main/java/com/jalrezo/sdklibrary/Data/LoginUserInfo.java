/*
 * Gson model of the login reply: access token, token, uid and user name, with the JSON key xy_sign
 * read into field sign.
 */
package com.jalrezo.sdklibrary.Data;

import com.google.gson.annotations.SerializedName;

/**
 * 获得用户的登录信息
 */

public class LoginUserInfo {
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("token")
    public String token;
    @SerializedName("uid")
    public String uid;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("xy_sign")
    public String sign;

}
