/*
 * Gson model of the server's order reply, mapping JSON keys sign, orderNumber, signature and
 * accessKey onto fields of the same name.
 */
package com.jalrezo.sdklibrary.Data;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器请求返回获得订单数据
 */
public class PayOrderInfo {
    @SerializedName("sign")
    public String sign;//签名
    @SerializedName("orderNumber")
    public String orderNumber;//订单编号
    @SerializedName("signature")
    public String signature;//signature

    @SerializedName("accessKey")
    public String accessKey;


}
