/*
 * Wraps a LoginReturn for reporting; getUid reads through to it, so the LoginReturn passed in must
 * not be null.
 */
package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.LoginReturn;

/**
 * 登录结果（上报用）：取自登录接口的返回。
 */
public class GetTokenResult {
    private final LoginReturn loginReturn;

    public GetTokenResult(LoginReturn loginReturn) {
        this.loginReturn = loginReturn;
    }

    public String getUid() {
        return loginReturn.getUid();
    }
}
