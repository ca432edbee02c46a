package com.xy.common.data;

import com.jalrezo.sdklibrary.Config.VELTARELConfig;

/**
 * XY 公共库的设备和游戏信息，由 XYUtils.channelInit / xyInit 填写
 */
public class XYConfig {
    /**
     * 上报数据的 AES 密钥，与 VELTARELConfig.AES_KEY 是同一个
     */
    public static String A_KEY = VELTARELConfig.AES_KEY;
    /**
     * 大数据上报签名 key
     */
    public static String DANA_KEY = "YOUR_DANA_KEY";

    public static String gameId = "";
    //系统版本
    public static String release = "";
    public static int appVersion;
    public static String appVersionName = "";
    public static int sdkVersion = -1;
    public static String sdkVersionName = "";
    //meta-data XOPENSDK_APPKEY
    public static String appId = "";
    //meta-data AID
    public static String aid = "";
    public static String packageName = "";
    //机型
    public static String model = "";
    //厂商
    public static String mfr = "";
    //分辨率 宽*高
    public static String res = "";
    public static String netType = "";
    //运营商
    public static String carrier = "";
    public static String mac = "";
    public static String imei = "";
    //百度推广 bd_vid
    public static String bdVid = "";
    public static String designId = "";
}
