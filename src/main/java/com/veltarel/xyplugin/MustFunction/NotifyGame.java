/*
 * Sends the SDK login token and ids to the game backend and passes the reply to an XYCallback.
 * getInstance lazily creates one shared instance on first use. sendTW builds the request and
 * subscribes through Rxloader. The subscriber reports an error on failure or a non-success code,
 * and reports success as "uid&sign".
 */
package com.veltarel.xyplugin.MustFunction;

import com.jalrezo.sdklibrary.Data.LoginUserInfo;
import com.jalrezo.sdklibrary.Interface.XYCallback;
import com.jalrezo.sdklibrary.NetWork.ApiService;
import com.jalrezo.sdklibrary.NetWork.NetworkBaseUrlCenter;
import com.jalrezo.sdklibrary.NetWork.Rxloader;
import com.jalrezo.sdklibrary.NetWork.XYCommonResp;
import com.jalrezo.sdklibrary.Utils.LogUtils;

import rx.Subscriber;

/**
 * 通知后台登录
 */
public class NotifyGame {

    private static NotifyGame notifyGame;

    public static NotifyGame getInstance() {
        if (notifyGame == null) {
            notifyGame = new NotifyGame();
        }
        return notifyGame;

    }

    private NotifyGame() {

    }


    /*
     * 调用游戏后台接口
     */
    public void sendTW(String chanelName, String lyzb, String token, String chanel_gameId, String plateId,
                            String gameid, String userId, final XYCallback loginCallbackMsg) {
        // A new service is built on each call from the fixed base URL.
        ApiService mService = NetworkBaseUrlCenter.instance("https://sdk.example/mgsdk/").createService(ApiService.class);
        Rxloader.asyncNetworkSubscribe(mService.getTWLogin(chanelName,lyzb,token,chanel_gameId,
                        plateId,gameid,userId),
                new Subscriber<XYCommonResp<LoginUserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("erro:");
                        // Network and parsing failures report status 0 with the exception message,
                        // which can be null.
                        loginCallbackMsg.onLoginErroMsg(0,e.getMessage());
                    }

                    @Override
                    public void onNext(XYCommonResp<LoginUserInfo> resp) {
                        LogUtils.i(resp.code + "||" + resp.msg+"||");
                        // Only the exact code "success" carries data; any other code is a refusal.
                        if (resp.code.equals("success")) {
                            String sign = resp.data.sign;
                            String uid=resp.data.uid;
                            try {
                                //反馈信息给前端插件
                                LogUtils.i("makeDKM result:" + uid);
                                // The uid and sign are joined with '&', for example uid "1001" and
                                // sign "ab12" give "1001&ab12". An exception thrown by the
                                // callback is caught and printed here, so it does not reach
                                // onError.
                                loginCallbackMsg.onLoginSuccessMsg(1,uid + "&" + sign);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            loginCallbackMsg.onLoginErroMsg(0, resp.msg);
                        }
                    }
                });
    }
}
