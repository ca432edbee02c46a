/*
 * Gson model holding only the orderNumber and accessKey keys, both also in PayOrderInfo.
 */
package com.jalrezo.sdklibrary.Data;

import com.google.gson.annotations.SerializedName;

/**
 * vivo渠道订单数据
 */

public class VivoDta {

    @SerializedName("orderNumber")
    public String orderNumber;//订单编号

    @SerializedName("accessKey")
    public String accessKey;


}
