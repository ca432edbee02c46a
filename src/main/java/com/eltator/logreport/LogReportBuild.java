/*
 * Declares the reporting hooks a backend must implement. They cover Android activity lifecycle
 * events, register, login, order and payment results, retention data, custom events, exit and
 * extra user data. LogReportAdapter implements every hook with an empty body, and LogReportUtils
 * calls them only through an instance of that adapter.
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

public abstract class LogReportBuild {
    public abstract void initLogReport(Context context);
    public abstract void onCreateReport(Context context, Bundle savedInstanceState);
    public abstract void onResumeReport();
    public abstract void onPauseReport();
    public abstract void onRegisterReport(FastRegResult fastRegResult);
    public abstract void onLoginResult(GetTokenResult tokenResult);
    public abstract void onRetainedReport(String data);
    public abstract void onOrderReport(TWPayParams payParams);
    public abstract void onPayReport(TWPayParams twPayParams, String payChannel, boolean isSuccess);
    public abstract void onEventReport(Object event);
    /**
     * These four lifecycle hooks are protected, so only subclasses and classes in this package,
     * such as LogReportUtils, can call them.
     */
    protected abstract void onNewIntentReport(Intent intent);
    protected abstract void onStopReport();
    protected abstract void onDestroyReport();
    protected abstract void onRestartReport();
    public abstract void onConfigurationChangedReport(Configuration newConfig);
    public abstract void onSaveInstanceStateReport(Bundle outState);
    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);
    /**
     * Takes the numeric result code and message of a failed registration, while onRegisterReport
     * takes the successful result.
     */
    public abstract void onRegisterErrorReport(int ret, String msg);
    public abstract void onExitResult();
    public abstract void submitExtendData(Activity activity, TWUserExtraData extraData);
    public abstract void simulationReport();
}
