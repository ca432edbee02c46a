package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.LoginReturn;

/**
 * 登录结果（上报用）：取自登录接口的返回。
 */
public class GetTokenResult {
    private String uid;
    private String uname;
    private String sessionid;

    public GetTokenResult(LoginReturn loginReturn) {
        this.uid = loginReturn.getUid();
        this.uname = loginReturn.getUname();
        this.sessionid = loginReturn.getSessionid();
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }
}
