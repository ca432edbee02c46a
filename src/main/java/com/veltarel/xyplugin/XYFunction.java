/*
 * Implements VELTARELInterface by delegating to the MusFunction1 instance held in mf. init creates
 * that instance and passes it the activity, context, saved state and callback through doInit.
 * After that, login, account switch, recharge, the three role notifications and each lifecycle,
 * permission and configuration event go to the matching mf method. Because mf is assigned only in
 * init, init has to be the first call made on this object.
 */
package com.veltarel.xyplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.veltarel.xyplugin.MustFunction.MusFunction1;
import com.jalrezo.sdklibrary.Data.GameRole.GameRoleInfo;
import com.jalrezo.sdklibrary.Data.PayRoleData.PayRoleInfo;
import com.jalrezo.sdklibrary.Interface.XYCallback;
import com.jalrezo.sdklibrary.VELTARELInterface;

/**
 * Adapter that forwards each VELTARELInterface call to mf. Every override except exitApp dereferences
 * mf.
 */
public class XYFunction extends VELTARELInterface {


    /**
     * Leaves exit key handling entirely to the base VELTARELInterface implementation rather than
     * to mf.
     */
    @Override
    public boolean exitApp(int keyCode, KeyEvent event, Activity activity, Context context) {
        return super.exitApp(keyCode, event, activity, context);

    }


    @Override
    public void init(Activity mainActivity, Context mainContext, Bundle savedInstanceState, XYCallback xyCallback) {
        // Each call replaces mf with a fresh instance before initializing it, and any earlier
        // instance is dropped.
        mf = new MusFunction1();
        mf.doInit(mainActivity, mainContext, savedInstanceState, xyCallback);
    }


    @Override
    public void login(Activity mainActivity) {
        mf.doLogin(mainActivity);
    }


    @Override
    public void switchAccount(Activity mainActivity) {
        // Account switching is mapped to doLoginOut; no new login is started here.
        mf.doLoginOut(mainActivity);
    }


    @Override
    public void recharge(Activity mainActivity, PayRoleInfo requestData) {
        mf.doPayment(mainActivity, requestData);
    }


    //创建角色的通知
    @Override
    public void createRoleInfo(Activity mainActivity, GameRoleInfo gameRoleInfo) {
        mf.SDKCreateRole(mainActivity, gameRoleInfo);
    }


    //进入游戏的通知
    @Override
    public void loadGameInfo(Activity mainActivity, GameRoleInfo gameRoleInfo) {
        mf.SDKLoginGame(mainActivity, gameRoleInfo);
    }


    //角色升级的通知
    @Override
    public void upgradeRoleInfo(Activity mainActivity, GameRoleInfo gameRoleInfo) {
        mf.SDKPlayerInfo(mainActivity, gameRoleInfo);
    }


    //以下为生命周期等回调的转发
    @Override
    public void onResume(Activity mainActivity) {
        mf.doResume(mainActivity);
    }

    @Override
    public void onPause(Activity mainActivity) {
        mf.doPause(mainActivity);
    }

    @Override
    public void onRestart(Activity mainActivity) {
        mf.doRestart(mainActivity);
    }

    @Override
    public void onDestroy(Activity mainActivity) {
        mf.doDestory(mainActivity);
    }

    @Override
    public void onStop(Activity mainActivity) {
        mf.doStop(mainActivity);
    }

    @Override
    public void onStart(Activity mainActivity) {
        mf.doStart(mainActivity);
    }

    @Override
    public void onNewIntent(Activity mainActivity, Intent intent) {
        // Only the intent reaches mf; the activity is not passed on.
        mf.doNewIntent(intent);
    }

    @Override
    public void onBackPressed(Activity mainActivity) {
        mf.onBackPressed(mainActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity mainActivity) {
        mf.onActivityResult(requestCode, resultCode, data, mainActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity mainActivity, Context mainContext) {
        mf.onRequestPermissionsResult(requestCode, permissions, grantResults, mainActivity, mainContext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mf.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mf.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mf.onConfigurationChanged(newConfig);
    }


    /**
     * Assigned only in init and null until init has run.
     */
    private MusFunction1 mf;


}
