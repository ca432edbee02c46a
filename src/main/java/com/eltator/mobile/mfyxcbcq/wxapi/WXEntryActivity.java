/*
 * Receives WeChat Open SDK callbacks and turns a successful auth result into the SDK's login flow.
 * onCreate builds the API with the app id from manifest meta-data and hands it the launching
 * intent, which leads to a call to onReq or onResp on this activity. A successful auth response
 * becomes a JSON parameter string passed to TencentLoginControl. Failures are reported through
 * LogReportUtils, and the activity finishes after every response.
 */
package com.eltator.mobile.mfyxcbcq.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.a.b.c.a.TencentLoginControl;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.logreport.LogReportUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Holds the auth code of the last successful SendAuth response.
     */
    String loginCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only marks the activity to close and execution continues, so the intent is still
        // handled below after sendTag.
        if (MainApplication.MINI_PROGRAM_TAG) {
            this.finish();
            UnifiedPay.sendTag(this);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(
                WXEntryActivity.this,
                TWHttpUtils.getStringFromMateData(WXEntryActivity.this, "ELTATOR_WXAPPID"),
                true);
        // Dispatches the intent's request or response to onReq or onResp, with this activity as
        // the handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("weixin", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        Log.i("weixin", "BaseReq : " + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("weixin", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        Log.i("weixin", "BaseResp : " + resp);
        // Denied, unsupported, cancelled and any unlisted codes all send the same message, with
        // "WXURL" as the url and the code in the parameters. These reports go out only when a
        // LogReportUtils backend exists.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx auth fail : " + resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx unsupport : " + resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx user cancel : " + resp.errCode);
                break;
            // Only a SendAuth.Resp carries a login code; any other success response, such as a mini
            // program's return, just closes the activity.
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    loginCode = ((SendAuth.Resp) resp).code;
                    String loginParam = getWxLoginParam(loginCode, TWHttpUtils.getStringFromMateData(this, "ELTATOR_WXAPPID"));
                    TencentLoginControl.getInstance().toGetWXOpenid(loginParam);
                }
                break;
            default:
                LogReportUtils.getDefault().onLoginErrorReport("WX\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6", "WXURL", "wx unkown error : " + resp.errCode);
                break;
        }
        // Closes the activity for every response code, including the success path.
        finish();
    }


    protected String getWxLoginParam(String code, String wxAppId) {
        // Sets the shared TwBaseInfo.gTencentLoginType to 2 as a side effect before the payload is
        // built.
        TwBaseInfo.gTencentLoginType = 2;
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("wx_appid", wxAppId);
            // The device, agent and site values come from TwBaseInfo.gContext rather than this
            // activity, so that context must already be set.
            object.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
            object.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
            object.put("site_id", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
            object.put("tencent_type", "WX");
        } catch (Exception e) {
            // If a put fails, the exception is printed and the fields added so far are still
            // returned.
            e.printStackTrace();
        }
        // The auth code is a credential, so it is kept out of the log
        Log.i("weixin", "loginParam built, wx_appid = " + wxAppId);
        return object.toString();
    }
}
