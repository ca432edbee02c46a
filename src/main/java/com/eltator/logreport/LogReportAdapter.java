/*
 * Supplies an empty body for every abstract hook of LogReportBuild, so a reporting backend can
 * extend it and override only the events it handles. LogReportUtils loads such a backend by class
 * name, casts it to this type and forwards each call to it. Any hook the backend does not override
 * does nothing when called.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.gamesdk.net.model.FastRegResult;

public class LogReportAdapter extends LogReportBuild{
    @Override
    public void initLogReport(Context context) {

    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onResumeReport() {

    }

    @Override
    public void onPauseReport() {

    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult) {

    }

    @Override
    public void onLoginResult(GetTokenResult tokenResult) {

    }

    @Override
    public void onRetainedReport(String data) {

    }

    @Override
    public void onOrderReport(TWPayParams payParams) {

    }

    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean isSuccess) {

    }

    @Override
    public void onEventReport(Object event) {

    }

    /**
     * The protected hooks can still be called from LogReportUtils because both classes are in this
     * package.
     */
    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    protected void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {

    }

    @Override
    public void onExitResult() {

    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData extraData) {

    }

    /**
     * Left empty here, so a backend that does not override this ignores the simulation requests
     * forwarded by LogReportUtils.
     */
    @Override
    public void simulationReport() {

    }
}
