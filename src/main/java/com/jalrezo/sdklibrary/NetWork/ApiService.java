package com.jalrezo.sdklibrary.NetWork;

import com.jalrezo.sdklibrary.Data.LoginUserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 游戏后台接口
 */
public interface ApiService {

    /**
     * 渠道登录校验：后台用平台的 token 和用户ID 校验登录，返回游戏用的 uid 和签名
     */
    @FormUrlEncoded
    @POST("twlogin")
    Observable<XYCommonResp<LoginUserInfo>> getTWLogin(@Field("chanel_name") String chanelName,
                                                       @Field("lyzb") String lyzb,
                                                       @Field("token") String token,
                                                       @Field("chanel_gameid") String chanel_gameId,
                                                       @Field("plateid") String plateId,
                                                       @Field("gameid") String gameid,
                                                       @Field("userid") String userId);
}
