/*
 * Retrofit interface for the XY backend: every method posts a form, sends an etype field and
 * returns an Observable of XYCommonResp wrapping EncryptionData. Four calls carry a timestamp t
 * with a payload o encrypted by AESUtil; the login call and the three dana calls send plain
 * fields, the dana ones with a sign value. Callers subscribe, e.g. through Rxloader, for the
 * request to run.
 */
package com.xy.common.network;

import com.jalrezo.sdklibrary.Data.EncryptionData;
import com.jalrezo.sdklibrary.NetWork.XYCommonResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * XY 后台接口。o 为 AES 加密后再 URL 编码的数据（调用方已编码，这里原样发送）
 */
public interface XYService {

    /**
     * Send the t that AESUtil.Encrypt received, since the IV for o comes from it. encoded = true
     * stops Retrofit from escaping o again, so o must be URL-encoded beforehand or Base64's +
     * would arrive as a space.
     */
    @FormUrlEncoded
    @POST("role/create")
    Observable<XYCommonResp<EncryptionData>> createRole(@Field("t") String t, @Field(value = "o", encoded = true) String o,
                                                        @Field("etype") String etype);

    /**
     * Unlike the encrypted calls, every value travels as a plain form field that Retrofit escapes
     * itself.
     */
    @FormUrlEncoded
    @POST("role/login")
    Observable<XYCommonResp<EncryptionData>> loginGame(@Field("uid") String uid, @Field("gid") String gid,
                                                       @Field("sid") String sid, @Field("aid") String aid,
                                                       @Field("equip") String equip, @Field("appid") String appid,
                                                       @Field("gameid") String gameid, @Field("version") String version,
                                                       @Field("etype") String etype);

    /**
     * Same t and o rules as createRole.
     */
    @FormUrlEncoded
    @POST("role/playlog")
    Observable<XYCommonResp<EncryptionData>> playLog(@Field("t") String t, @Field(value = "o", encoded = true) String o,
                                                     @Field("etype") String etype);

    /**
     * Adds a plain version field beside the encrypted payload.
     */
    @FormUrlEncoded
    @POST("sdk/config")
    Observable<XYCommonResp<EncryptionData>> getConfig(@Field("t") String t, @Field(value = "o", encoded = true) String o,
                                                       @Field("version") String version, @Field("etype") String etype);

    /**
     * Same shape as getConfig: t, encoded o, version and etype.
     */
    @FormUrlEncoded
    @POST("sdk/reissue")
    Observable<XYCommonResp<EncryptionData>> reissueLogin(@Field("t") String t, @Field(value = "o", encoded = true) String o,
                                                          @Field("version") String version, @Field("etype") String etype);

    /**
     * All fields, including sign, are ordinary fields Retrofit escapes; no encrypted o is sent.
     */
    @FormUrlEncoded
    @POST("dana/register")
    Observable<XYCommonResp<EncryptionData>> sendRegister(@Field("t") String t, @Field("username") String userName,
                                                          @Field("password") String passWord, @Field("gid") String gid,
                                                          @Field("promotion") String promotion, @Field("sign") String sign,
                                                          @Field("mac") String mac, @Field("equip") String equip,
                                                          @Field("oaid") String oaid, @Field("version") String version,
                                                          @Field("version_name") String versionName, @Field("etype") String etype);

    /**
     * Adds role_id, role_name and sid to the register fields, and drops promotion.
     */
    @FormUrlEncoded
    @POST("dana/login")
    Observable<XYCommonResp<EncryptionData>> sendGameLogin(@Field("t") String t, @Field("username") String userName,
                                                           @Field("password") String passWord, @Field("role_id") String roleId,
                                                           @Field("role_name") String roleName, @Field("gid") String gid,
                                                           @Field("sid") String serverId, @Field("sign") String sign,
                                                           @Field("mac") String mac, @Field("equip") String equip,
                                                           @Field("oaid") String oaid, @Field("version") String version,
                                                           @Field("version_name") String versionName, @Field("etype") String etype);

    /**
     * Like sendGameLogin plus pass_card; the field order differs, but Retrofit matches fields by
     * name, so only the Java parameter order matters to callers.
     */
    @FormUrlEncoded
    @POST("dana/role")
    Observable<XYCommonResp<EncryptionData>> sendCreateRole(@Field("t") String t, @Field("username") String userName,
                                                           @Field("password") String passWord, @Field("pass_card") String passCard,
                                                           @Field("sid") String serverId, @Field("role_id") String roleId,
                                                           @Field("gid") String gid, @Field("role_name") String roleName,
                                                           @Field("sign") String sign, @Field("mac") String mac,
                                                           @Field("equip") String equip, @Field("oaid") String oaid,
                                                           @Field("version") String version,
                                                           @Field("version_name") String versionName, @Field("etype") String etype);
}
