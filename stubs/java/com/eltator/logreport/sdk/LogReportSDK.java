/*
 * Each report callback adds an entry to the static calls list, which is shared by every instance
 * and keeps its entries until something clears it.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.logreport.LogReportAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the optional reporting backend (an ad/analytics service) that LogReportUtils loads
 * by reflection (stubs/, not the service's code). It sends nothing: every event it receives is
 * recorded in calls as "name" or "name:argument", for the example and the tests to read.
 */
public class LogReportSDK extends LogReportAdapter {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object arg) {
        // A null argument records the bare name; otherwise the argument is concatenated, so
        // onPayReport with isSuccess true records "onPayReport:true".
        calls.add(arg == null ? name : name + ":" + arg);
    }

    @Override
    public void initLogReport(Context context) {
        record("initLogReport", null);
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        record("onCreateReport", null);
    }

    @Override
    public void onResumeReport() {
        record("onResumeReport", null);
    }

    @Override
    public void onPauseReport() {
        record("onPauseReport", null);
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult) {
        record("onRegisterReport", null);
    }

    @Override
    public void onLoginResult(GetTokenResult tokenResult) {
        record("onLoginResult", tokenResult.getUid());
    }

    @Override
    public void onRetainedReport(String data) {
        record("onRetainedReport", data);
    }

    @Override
    public void onOrderReport(TWPayParams payParams) {
        record("onOrderReport", null);
    }

    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean isSuccess) {
        record("onPayReport", isSuccess);
    }

    @Override
    public void onEventReport(Object event) {
        record("onEventReport", event);
    }

    @Override
    protected void onNewIntentReport(Intent intent) {
        record("onNewIntentReport", null);
    }

    @Override
    protected void onStopReport() {
        record("onStopReport", null);
    }

    @Override
    protected void onDestroyReport() {
        record("onDestroyReport", null);
    }

    @Override
    protected void onRestartReport() {
        record("onRestartReport", null);
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        record("onConfigurationChangedReport", null);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        record("onSaveInstanceStateReport", null);
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        record("onActivityResultReport", requestCode);
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        record("onRegisterErrorReport", ret);
    }

    @Override
    public void onExitResult() {
        record("onExitResult", null);
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        record("submitExtendData", null);
    }

    @Override
    public void simulationReport() {
        record("simulationReport", null);
    }
}
