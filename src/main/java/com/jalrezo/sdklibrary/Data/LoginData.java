/*
 * Gson model for encrypted login data, read from JSON keys t and o.
 */
package com.jalrezo.sdklibrary.Data;

import com.google.gson.annotations.SerializedName;

/**
 * 登录流程的加密数据格式
 */

public class LoginData {
    @SerializedName("t")
    public String t;
    @SerializedName("o")
    public String o;

}
