/*
 * Finishes a WeChat login. The JSON of login parameters is copied key by key into a tencentLogin
 * request to the platform server and a loading dialog is shown. On success the returned session is
 * stored in TwBaseInfo, and TwLoginControl completes the login on the Activity recorded by init.
 * Errors go to the log report with only tencent_type from the parameters. init must run before
 * toGetWXOpenid, since the Activity is read from the field at call time.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.util.Log;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 腾讯（微信）登录：WXEntryActivity 拿到微信的授权 code 后，把登录参数交给平台服务器换取
 * openid 对应的账号，然后和账号登录一样由 TwLoginControl 完成登录。
 */
public class TencentLoginControl {
    /**
     * Set once by getInstance under the class lock; the single instance holds the Activity for
     * every request.
     */
    private static TencentLoginControl mInstance;
    /** 游戏的 Activity（TwAPI.initSDK 时记下），登录完成后悬浮球等显示在它上面 */
    private Activity mActivity;

    public static TencentLoginControl getInstance() {
        if (mInstance == null) {
            synchronized (TencentLoginControl.class) {
                if (mInstance == null) {
                    mInstance = new TencentLoginControl();
                }
            }
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param loginParam WXEntryActivity.getWxLoginParam 生成的 json：code、wx_appid、uuid、agent_id、
     *                   site_id、tencent_type
     */
    public void toGetWXOpenid(String loginParam) {
        // Captured once so both callbacks of this request use the Activity current at call time,
        // even if init runs again meanwhile.
        final Activity activity = mActivity;
        TwHttpUtils request = TwHttpUtils.getInstance().postBASE_URL().addDo("tencentLogin");
        final String tencentType;
        try {
            JSONObject object = new JSONObject(loginParam);
            Iterator<String> keys = object.keys();
            // Every key becomes a request parameter through getString, so a numeric value such as
            // 12 is sent as "12"; no key is filtered out.
            while (keys.hasNext()) {
                String key = keys.next();
                request.addParams(key, object.getString(key));
            }
            // optString gives an empty string when tencent_type is missing, so the error report
            // then ends with tencent_type= and nothing after it.
            tencentType = object.optString("tencent_type");
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed JSON ends the call before the loading dialog or any request, so nothing
            // is shown or sent.
            return;
        }
        Log.i("eltator", "tencent login, type = " + TwBaseInfo.gTencentLoginType);
        TwLoadingDialog.showDialogForLoading(activity, "登陆中...", true);
        request.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                // Stored before the float view service is started, so the session is already set
                // when startFloatViewService runs.
                TwBaseInfo.gSessionObj = results;
                // 微信账号没有密码，只记下账号名；登录方式 4 为微信
                TwLoginControl.getInstance().startFloatViewService(activity, results.getUname(), "", false, "4");
            }

            @Override
            protected void onError(int ret, String msg) {
                super.onError(ret, msg);
                // 授权 code 是凭据，不写进日志
                LogReportUtils.getDefault().onLoginErrorReport(ret + ":" + msg, TwHttpUtils.BASE_URL, "do=tencentLogin&tencent_type=" + tencentType);
            }
        });
    }
}
