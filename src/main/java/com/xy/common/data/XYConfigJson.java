package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器下发的 SDK 配置（解密后的 JSON）
 */
public class XYConfigJson {
    //公告内容，空则不弹公告
    @SerializedName("notice")
    public String notice;
    //公告标题
    @SerializedName("notice_title")
    public String noticeTitle;
}
