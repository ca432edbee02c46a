/*
 * Gson sets whichever of data or result the body holds and leaves the other null; code stays a
 * string.
 */
package com.jalrezo.sdklibrary.NetWork;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的通用格式：游戏后台把内容放在 data，XY 后台放在 result
 */
public class XYCommonResp<T> {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
    @SerializedName("result")
    public T result;
}
