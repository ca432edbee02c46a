/*
 * Constants for the SDK: the key shared with the H5 page, the download folder name, thumbnail
 * size, key strings, integer message codes and payment action strings. Every field is static
 * final, so the int and String values are compile-time constants that Java copies into calling
 * classes; a changed value only takes effect once those callers are rebuilt. The message codes are
 * all distinct numbers, so a handler can switch on them without two codes colliding.
 */
package com.jalrezo.sdklibrary.Config;

/**
 * 在应用中的SDK参数配置
 */
public class VELTARELConfig {
    /**
     * SDK与H5传递通讯key
     */
    public static final String CHANNEL_KEY = "xyychannel";
    /**
     * 下载目录名
     */
    public static final String DOWNLOAD_FOLDER_NAME = "apkDownloads";
    /**
     * 图片大小
     */
    public static final int THUMB_SIZE = 100;
    /**
     * RSa 加密 私钥
     */
    public static final String RSA_PRIVATE = "";
    /**
     * RSa2 加密 私钥
     */
    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
    /**
     * Codes 1 to 3 sit below the 17 to 23 range and the 32 to 39 range, so they share no value
     * with the other codes.
     */
    public static final int DIALOG_CLOSE_MSG = 1;
    public static final int WEBVIEW_CLOSE = 2;
    public static final int WEBVIEW_COOKIES_CLEAR = 3;
    /**
     * 微信图片分享
     */
    public static final int WECHAT_GET_SHARE_IMG = 19;
    /**
     * 微信登录
     */
    public static final int WECHAT_LOGIN = 18;
    /**
     * 微信分享
     */
    public static final int WECHAT_SHARE = 17;
    /**
     * 微信订阅
     */
    public static final int WECHAT_SUBSCRIBE_MSG = 20;
    /**
     * 头条广告
     */
    public static final int TOUTIAO_MSG = 21;
    /**
     * Together with 17 to 21 above, these fill a run from 17 to 23, so 24 is the next free value
     * in that run.
     */
    public static final int NATIVEPAY_MSG = 22;
    public static final int DOWNLOAD_MSG = 23;
    /**
     * 开始支付
     */
    public static final int MSG_START_PAY = 32;
    /**
     * qq登录
     */
    public static final int MSG_QQ_LOGIN = 33;
    /**
     * 全导支付
     */
    public static final int MSG_ALL_PAY = 39;
    /**
     * WEBVIEW加载
     */
    public static final int MSG_LOAD = 35;
    /**
     * 上报信息
     */
    public static final int MSG_REPORT_INFO = 36;
    /**
     * A request code rather than a message code; its 0 counts apart from the message values.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0;
    /**
     * ID
     */
    public static final String AID = "AID";
    public static final String APPKEY = "XOPENSDK_APPKEY";
    public static final String AES_KEY = "YOUR_AES_KEY";
    public static final String packageName = "";

    /**
     * Each of the three action strings is a different value, so code comparing against them can
     * tell the three payment routes apart.
     */
    public final static String ACTION_ALIPAY = "alipaymobilesdkxyy";

    public final static String ALI_APPID = "YOUR_ALI_APPID";

    public final static String ACTION_SWIFTPAY = "swiftpassappxyy";

    public final static String ACTION_HEEPAY = "heepaywechatappxyy";
}
