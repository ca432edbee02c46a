/*
 * Gson model for an encrypted server reply, read from JSON keys t and o.
 */
package com.jalrezo.sdklibrary.Data;

import com.google.gson.annotations.SerializedName;

/**
 * 加密后服务器返回的数据格式
 */

public class EncryptionData {
    @SerializedName("t")
    public String t;
    @SerializedName("o")
    public String o;
}
