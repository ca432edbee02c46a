package com.jalrezo.sdklibrary.Data;

/**
 * 游戏渠道配置信息
 */

public class ChannelConfig {
    /**
     * The KEY_* strings are the keys that the channel settings are read under, each pairing with
     * one static field below (KEY_IS_XY_PLAT with isXYPlat, and so on). All fields are static and non-final, so they are
     * shared process-wide and any code may overwrite them. channelId and exchangeRate start at 0,
     * and isXYPlat starts true.
     */
    public static final String KEY_B_KEY = "b_key";
    public static final String KEY_CHANNEL_APP_ID = "channel_app_id";
    public static final String KEY_CHANNEL_APP_KEY = "channel_app_key";
    public static final String KEY_CHANNEL_APP_SECRET = "channel_app_secret";
    public static final String KEY_CHANNEL_CP_ID = "channel_cp_id";
    public static final String KEY_CHANNEL_FLAG = "channel_flag";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_EXCHANGE_RATE = "exchange_rate";
    public static final String KEY_GAME_FLAG = "game_flag";
    public static final String KEY_IS_XY_PLAT = "is_xy_plat";
    public static final String KEY_MERCHANT_NAME = "merchant_name";
    public static final String KEY_PAY_PUBLIC_KEY = "pay_public_key";
    public static final String KEY_PLATFORM_FLAG = "platform_flag";
    public static final String KEY_PUBLIC_KEY = "public_key";
    public static final String KEY_RESOURCE_ID = "resource_id";
    public static final String KEY_UID_FLAG = "uid_flag";
    //是否为本平台
    public static boolean isXYPlat = true;
    //渠道ID
    public static int channelId;
    //渠道APP ID
    public static String cAppId = "cAppId";
    /**
     * Each string default repeats its own field name; for example, cAppKey starts as "cAppKey". A
     * value still equal to its name was never assigned.
     */
    public static String cPayPublicKey = "cPayPublicKey";
    //渠道APP KEY
    public static String cAppKey = "cAppKey";
    public static String cAppSecret = "cAppSecret";
    //渠道CP ID
    public static String cCpId = "cCpId";
    //渠道公钥
    public static String cPublicKey = "cPublicKey";
    //渠道标志
    public static String channelFlag = "channelFlag";
    //平台标志
    public static String platformFlag = "platformFlag";
    //游戏标志
    public static String gameFlag = "gameFlag";
    public static String uidFlag = "uidFlag";
    //支付商户名称
    public static String merchantName = "merchantName";
    public static String resourceId = "resourceId";
    /**
     * Unlike the others, this default is "B_KEY", not the field name bKEY.
     */
    public static String bKEY = "B_KEY";
    //汇率
    public static int exchangeRate;
}
