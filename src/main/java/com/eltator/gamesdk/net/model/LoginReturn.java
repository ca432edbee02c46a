/*
 * Login response fields read by Gson. fcm is a string, so compare it with "1" as text. setFcm is
 * the only setter, so fcm is the only field code can change on the stored session.
 */
package com.eltator.gamesdk.net.model;

/**
 * 登录应答：会话保存在 TwBaseInfo.gSessionObj。
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String sessionid;
    /** 实名认证状态，"1" 为已认证 */
    private String fcm;
    /** 1 表示账号可以升级 */
    private int upgrade;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getUpgrade() {
        return upgrade;
    }
}
