/*
 * Collects device and app details into the static XYConfig fields, then reports game events
 * through XYService calls run by Rxloader, mostly with empty subscribers. The encrypted reports
 * build a query string, encrypt it with AESUtil under XYConfig.A_KEY and the current second count
 * t, URL-encode it, and send t with it. The Dana reports instead sign userName, t and DANA_KEY
 * with MD5. xyInit must run before the reports, since they read gameId, appId, aid and imei from
 * XYConfig. It also starts SDKTaskHandler, which re-requests config at most every five minutes and
 * keeps the last request time in preferences.
 */
package com.xy.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.jalrezo.sdklibrary.Data.ChannelConfig;
import com.jalrezo.sdklibrary.Data.EncryptionData;
import com.jalrezo.sdklibrary.NetWork.Rxloader;
import com.jalrezo.sdklibrary.NetWork.XYCommonResp;
import com.xy.common.VeltaRel;
import com.xy.common.data.XYConfig;
import com.xy.common.data.XYConfigJson;
import com.xy.common.network.NetworkCenter;
import com.xy.common.network.XYService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import rx.Subscriber;

public class XYUtils {
    /**
     * 创建角色接口
     *
     * @param uid
     * @param serverId
     * @param roleId
     * @param roleName
     */
    public static void XYCreateRole(String uid, String serverId, String roleId, String roleName) {
        // Fire-and-forget: nothing is returned to the caller, and the response and any error are
        // dropped.
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        // Seconds since the epoch as text, e.g. 12345678 ms gives "12345". The same t goes to the
        // cipher and is sent as the request's first argument, so the two always match.
        String t = System.currentTimeMillis() / 1000 + "";

        // Stays empty if building or encrypting the payload throws, and the request below is still
        // sent with the empty value.
        String o = "";
        try {
            // Values are joined raw, so any '&' or '=' inside roleName ends up in the joined
            // string as is. gid and gameid both carry XYConfig.gameId, and version is always
            // empty.
            String oriData = "uid=" + uid + "&gid=" + XYConfig.gameId + "&sid=" + serverId + "&role_id=" + roleId + "&role_name=" + roleName +
                    "&appid=" + XYConfig.appId + "&aid=" + XYConfig.aid + "&gameid=" + XYConfig.gameId +
                    "&version=" + "" + "&equip=" + XYConfig.imei + "&etype=" + "android";
            LogUtil.d("XYCreateRole:" + oriData);
            // The encrypted text is URL-encoded as UTF-8 so it can travel as a single request
            // parameter.
            o = URLEncoder.encode(AESUtil.Encrypt(oriData, XYConfig.A_KEY, t), "UTF-8");
        } catch (PackageManager.NameNotFoundException e) {
            // All three handlers only print the trace and let execution continue to the request.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rxloader subscribes asynchronously; the three callbacks are left empty, so success or
        // failure is not observed.
        Rxloader.asyncNetworkSubscribe(xyService.createRole(t, o, "android"),
                new Subscriber<XYCommonResp<EncryptionData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {
                    }
                });
    }

    public static void XYLoginGame(String uid, String loginSid) {
        // Sends plain parameters rather than an encrypted payload. gameId appears in two positions
        // and version is sent empty.
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        Rxloader.asyncNetworkSubscribe(xyService.loginGame(uid, XYConfig.gameId, loginSid, XYConfig.aid,
                XYConfig.imei, XYConfig.appId, XYConfig.gameId,
                "", "android"), new Subscriber<XYCommonResp<EncryptionData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {

            }
        });
    }

    public static void XYPlayLog(String uid, String serverId, String roleId, String roleName) {
        // Builds the same payload as XYCreateRole and posts it to playLog instead, without logging
        // it first.
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        String t = System.currentTimeMillis() / 1000 + "";

        String o = "";
        try {
            String oriData = "uid=" + uid + "&gid=" + XYConfig.gameId + "&sid=" + serverId + "&role_id=" + roleId + "&role_name=" + roleName +
                    "&appid=" + XYConfig.appId + "&aid=" + XYConfig.aid + "&gameid=" + XYConfig.gameId +
                    "&version=" + "" + "&equip=" + XYConfig.imei + "&etype=" + "android";
            o = URLEncoder.encode(AESUtil.Encrypt(oriData, XYConfig.A_KEY, t), "UTF-8");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Rxloader.asyncNetworkSubscribe(xyService.playLog(t, o, "android"),
                new Subscriber<XYCommonResp<EncryptionData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {
                    }
                });
    }

    /**
     * Fills XYConfig the same way xyInit does, but with no outer try and without starting
     * SDKTaskHandler. A throwing helper therefore reaches the caller, and no periodic config check
     * begins. bundle must not be null, since gameId is read from it first.
     */
    @SuppressLint("MissingPermission")
    public static void channelInit(Context context, Boolean debug, Bundle bundle) {
        LogUtil.isLogDebug = debug;

        XYConfig.gameId = bundle.getString("gameId");
        XYConfig.release = Build.VERSION.RELEASE;
        XYConfig.appVersion = AppUtil.getAppVersionCode(context);
        XYConfig.appVersionName = AppUtil.getVersionName(context);
        XYConfig.sdkVersion = -1;
        XYConfig.sdkVersionName = "";
        XYConfig.appId = MetaUtils.getAPPKEY(context);
        XYConfig.aid = MetaUtils.getAID(context);
        XYConfig.packageName = context.getPackageName();

        XYConfig.model = Build.MODEL;
        XYConfig.mfr = Build.MANUFACTURER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size as width*height in pixels, e.g. 1080 by 1920 gives "1080*1920".
        XYConfig.res = (displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
        XYConfig.netType = MetaUtils.GetNetworkType(context);
        XYConfig.carrier = MetaUtils.getOperatorType(context);
        XYConfig.mac = MacUtil.getMac(context);
        // Any return value is not used here.
        MetaUtils.getBDVID(context);

        //IMEI
        XYConfig.imei = PreferenceUtils.getIMEI(context);
        // A stored id is reused once present, so the device lookup and fallback run only while
        // preferences hold none.
        if (TextUtils.isEmpty(XYConfig.imei)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getDeviceId throws SecurityException without phone-state permission; imei then
                // keeps the empty preference value, and the fallback below applies.
                XYConfig.imei = (tm != null ? tm.getDeviceId() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The text "null" counts as missing, the same as an empty value.
            if (TextUtils.isEmpty(XYConfig.imei) || XYConfig.imei.equals("null")) {
                XYConfig.imei = AppUtil.getUniquePseudoID();
            }
            // The chosen id, real or generated, is saved so later launches keep the same value.
            PreferenceUtils.setIMEI(context, XYConfig.imei);
        }
    }

    /**
     * Does the same collection as channelInit, but inside one try. A failing step skips the
     * remaining ones, and the scheduler below still starts afterwards.
     */
    @SuppressLint("MissingPermission")
    public static void xyInit(Context context, boolean debug, Bundle bundle) {
        try {
            String imei;
            LogUtil.isLogDebug = debug;

            XYConfig.gameId = bundle.getString("gameId");
            XYConfig.release = Build.VERSION.RELEASE;
            XYConfig.appVersion = AppUtil.getAppVersionCode(context);
            XYConfig.appVersionName = AppUtil.getVersionName(context);
            XYConfig.sdkVersion = -1;
            XYConfig.sdkVersionName = "";
            XYConfig.appId = MetaUtils.getAPPKEY(context);
            XYConfig.aid = MetaUtils.getAID(context);
            XYConfig.packageName = context.getPackageName();

            XYConfig.model = Build.MODEL;
            XYConfig.mfr = Build.MANUFACTURER;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            XYConfig.res = (displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
            XYConfig.netType = MetaUtils.GetNetworkType(context);
            XYConfig.carrier = MetaUtils.getOperatorType(context);
            XYConfig.mac = MacUtil.getMac(context);
            MetaUtils.getBDVID(context);

            //IMEI
            XYConfig.imei = PreferenceUtils.getIMEI(context);
            if (TextUtils.isEmpty(XYConfig.imei)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A local variable is used so that XYConfig.imei only receives the final choice.
                imei = "";
                try {
                    imei = (tm != null ? tm.getDeviceId() : "");
                } catch (Exception e) {
                    // fall back to a generated id below
                }
                if (TextUtils.isEmpty(imei) || imei.equals("null")) {
                    imei = AppUtil.getUniquePseudoID();
                }
                XYConfig.imei = imei;
                PreferenceUtils.setIMEI(context, XYConfig.imei);
            }
            LogUtil.d("初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SDKTaskHandler uses Handler's no-argument constructor, which binds to the calling
        // thread's Looper. xyInit must therefore run on a thread that has one. Sending message 0
        // at once makes the first config check run right after init.
        sSDKTask = new SDKTaskHandler(context);
        sSDKTask.sendEmptyMessage(0);
    }

    /**
     * 游戏渠道获取渠道信息
     *
     * @param bundle
     */
    public static void initChannelConfig(Bundle bundle) {
        // Missing keys fall back to Bundle defaults: 0 for getInt, null for getString and false
        // for getBoolean.
        if (bundle == null) {
            return;
        }
        ChannelConfig.channelId = bundle.getInt("channel_id");
        ChannelConfig.channelFlag = bundle.getString("channel_flag");
        ChannelConfig.exchangeRate = bundle.getInt("exchange_rate");
        ChannelConfig.platformFlag = bundle.getString("platform_flag");
        ChannelConfig.resourceId = bundle.getString("resource_id");
        ChannelConfig.bKEY = bundle.getString("b_key");
        ChannelConfig.isXYPlat = bundle.getBoolean("is_xy_plat");
        ChannelConfig.gameFlag = bundle.getString("game_flag");
        ChannelConfig.uidFlag = bundle.getString("uid_flag");
        ChannelConfig.merchantName = bundle.getString("merchant_name");
        ChannelConfig.cAppId = bundle.getString("channel_app_id");
        ChannelConfig.cAppKey = bundle.getString("channel_app_key");
        ChannelConfig.cAppSecret = bundle.getString("channel_app_secret");
        ChannelConfig.cCpId = bundle.getString("channel_cp_id");
        ChannelConfig.cPublicKey = bundle.getString("public_key");
        ChannelConfig.cPayPublicKey = bundle.getString("pay_public_key");
    }

    /**
     * 获取SDK配置信息
     * type 为 2 时由定时器调用
     */
    public static void getConfig(final Context context, final int type, String extraInfo) {
        // type selects the call. 0 fetches config and may show a notice, 1 fetches and discards
        // the reply, and 2 calls reissueLogin with the same payload. Any other value sends
        // nothing.
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        String t = System.currentTimeMillis() / 1000 + "";
        String o = "";
        try {
            // A null or empty extraInfo falls back to the uid saved in preferences.
            String uid = TextUtils.isEmpty(extraInfo) ? PreferenceUtils.getUid(context) : extraInfo;
            String oriData = "uid=" + uid + "&bd_vid=" + XYConfig.bdVid + "&design_id=" + XYConfig.designId +
                    "&aid=" + XYConfig.aid + "&appid=" + XYConfig.appId + "&equip=" + XYConfig.imei +
                    "&version=" + XYConfig.sdkVersion + "&package=" + XYConfig.packageName + "&gameid=" + XYConfig.gameId +
                    "&etype=" + "android";
            // If encryption fails, o stays empty and is still sent.
            o = URLEncoder.encode(AESUtil.Encrypt(oriData, XYConfig.A_KEY, t), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 0) {
            Rxloader.asyncNetworkSubscribe(xyService.getConfig(t, o, XYConfig.sdkVersion + "", "android"),
                    new Subscriber<XYCommonResp<EncryptionData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {

                            // If decryption throws, configStr stays null. Gson returns null for
                            // null input, so config is set to null and no notice is shown.
                            String configStr = null;
                            try {
                                configStr = AESUtil.Decrypt(xyCommonResp.result.o, XYConfig.A_KEY, xyCommonResp.result.t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each type 0 response replaces the shared config, including with
                            // null.
                            VeltaRel.getInstance().config = new Gson().fromJson(configStr, XYConfigJson.class);

                            // Only a non-empty notice opens a dialog. context must be able to host
                            // a dialog window, such as an Activity.
                            if (VeltaRel.getInstance().config != null && !TextUtils.isEmpty(VeltaRel.getInstance().config.notice)) {
                                AlertDialog alertDialog;
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // setCancelable(false) stops back presses and outside touches from
                                // closing it; only the button dismisses it.
                                alertDialog = builder.setInverseBackgroundForced(true).setCancelable(false)
                                        .setTitle(VeltaRel.getInstance().config.noticeTitle)
                                        .setMessage(VeltaRel.getInstance().config.notice)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            }
                        }
                    });
        } else if (type == 1) {
            Rxloader.asyncNetworkSubscribe(xyService.getConfig(t, o, XYConfig.sdkVersion + "", "android"),
                    new Subscriber<XYCommonResp<EncryptionData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {
                        }
                    });
        } else if (type == 2) {
            Rxloader.asyncNetworkSubscribe(xyService.reissueLogin(t, o, XYConfig.sdkVersion + "", "android"),
                    new Subscriber<XYCommonResp<EncryptionData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {
                        }
                    });
        }

        // Recorded as soon as the call returns, before any reply and for every type value. A
        // failed request still resets the five-minute window checked in SDKTaskHandler.
        PreferenceUtils.setLastTimeOfSDKConfig(context, System.currentTimeMillis());
    }

    /**
     * Each message decides whether config is due, then schedules the next message 300000 ms later.
     * The loop runs every five minutes while the process and its context live.
     */
    public static class SDKTaskHandler extends Handler {

        /**
         * Held weakly so the repeating message does not keep the Context alive; once the Context
         * is collected, the loop stops.
         */
        private WeakReference<Context> ref;

        SDKTaskHandler(Context context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = ref.get();
            // Returning here skips the reschedule below, which ends the loop for good.
            if (context == null) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            long lastTime = PreferenceUtils.getLastTimeOfSDKConfig(context);
            long delTime = nowTime - lastTime;
            // Refetches when no time is stored, when the clock went backwards, or when more than
            // 300000 ms have passed. E.g. with last 100000, now 350000 gives 250000 and skips,
            // while now 450000 gives 350000 and fetches with type 2.
            if (lastTime <= 0 || delTime < 0 || delTime > 5 * 60 * 1000) {
                XYUtils.getConfig(context, 2, "");
            }
            // Rescheduled whether or not a fetch ran.
            this.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
    }

    /**
     * Set by xyInit; each call replaces the reference with a new handler.
     */
    public static SDKTaskHandler sSDKTask;

    /**
     * The sign is the MD5 of userName, t and DANA_KEY concatenated, e.g. user "a" at t "12345"
     * hashes "a12345" followed by the key. The password goes in its own parameter as given.
     */
    public static void sendDanaRegister(String userName, String passWord, String promotion) {
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        String equip = XYConfig.imei;
        String gameId = XYConfig.gameId;
        String versionName = XYConfig.appVersionName;
        String t = System.currentTimeMillis() / 1000 + "";
        Rxloader.asyncNetworkSubscribe(xyService.sendRegister(t, userName, passWord, gameId, promotion,
                MD5Utils.MD5(userName + t + XYConfig.DANA_KEY), "", equip, "", gameId, versionName, "android"), new Subscriber<XYCommonResp<EncryptionData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {

            }
        });
    }

    /**
     * Uses the same signing and device fields as sendDanaRegister. gameId is sent twice, and two
     * positions are sent as empty strings.
     */
    public static void sendDanaGameLogin(String userName, String passWord, String roleId, String roleName, String serverId) {
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        String equip = XYConfig.imei;
        String gameId = XYConfig.gameId;
        String versionName = XYConfig.appVersionName;
        String t = System.currentTimeMillis() / 1000 + "";
        Rxloader.asyncNetworkSubscribe(xyService.sendGameLogin(t, userName, passWord, roleId, roleName, gameId, serverId,
                MD5Utils.MD5(userName + t + XYConfig.DANA_KEY), "", equip, "", gameId, versionName, "android"), new Subscriber<XYCommonResp<EncryptionData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {

            }
        });
    }

    /**
     * Works like sendDanaGameLogin with passCard added. Arguments follow the order of
     * sendCreateRole's parameters, not this method's own parameter order.
     */
    public static void sendDanaCreateRole(String userName, String passWord, String roleId, String roleName, String passCard, String serverId) {
        XYService xyService = NetworkCenter.instance().createService(XYService.class);
        String equip = XYConfig.imei;
        String gameId = XYConfig.gameId;
        String versionName = XYConfig.appVersionName;
        String t = System.currentTimeMillis() / 1000 + "";
        Rxloader.asyncNetworkSubscribe(xyService.sendCreateRole(t, userName, passWord, passCard, serverId, roleId, gameId, roleName,
                MD5Utils.MD5(userName + t + XYConfig.DANA_KEY), "", equip, "", gameId, versionName, "android"), new Subscriber<XYCommonResp<EncryptionData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(XYCommonResp<EncryptionData> xyCommonResp) {

            }
        });
    }

    /**
     * Returns the decor view's drawing cache, or null when it could not be built. No copy is made
     * here, and the cache stays enabled after the call.
     */
    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();
        if (bmp == null) {
            return null;
        }

        // setHasAlpha exists from API 12, so older versions keep the cache bitmap's own alpha
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bmp.setHasAlpha(false);
        }
        // prepareToDraw asks the system to prepare the bitmap for drawing ahead of its first use.
        bmp.prepareToDraw();

        return bmp;
    }
}
