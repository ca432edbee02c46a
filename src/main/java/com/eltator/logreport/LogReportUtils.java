/*
 * Gives the game SDK one entry point for reporting events. Its constructor tries to load a backend
 * class by name. Each forwarding method passes its call on only when that load succeeded, so with
 * no backend bundled they all do nothing. Separately, it posts error logs to a fixed HTTP
 * endpoint. onCreateReport uploads a crash log saved on the device, and doPayErrorReport and
 * onLoginErrorReport send pay or login failures, the latter two only when a backend is present.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

public class LogReportUtils {

    /**
     * Created lazily by getDefault and then shared by every caller after the first.
     */
    private static LogReportUtils defaultInstance;
    /**
     * These values are sent as the type parameter to the error log endpoint: 1 for login errors, 2
     * for payment errors and 3 for uploaded crash logs.
     */
    public static final String LOGINERRORDATACODE = "1";
    public static final String PAYERRORDATACODE = "2";
    public static final String CRASHHANDLERCODE = "3";

    /**
     * Stays null when the backend class is absent or cannot be instantiated, and every method that
     * uses it checks for null first.
     */
    private LogReportAdapter reportSDK = null;


    /**
     * Checks the instance again inside the class lock, so two threads racing on the first call do
     * not both construct one.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }


    public LogReportUtils() {
        // The reporting implementation is optional and loaded by reflection when bundled
        Class clazz;
        try {
            // A ClassCastException, raised when the named class is not a LogReportAdapter, is not
            // among the caught exceptions and propagates out of the constructor.
            clazz = Class.forName("com.eltator.logreport.sdk.LogReportSDK");
            reportSDK = (LogReportAdapter) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    public void onOrderReport(TWPayParams payParams) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(payParams);
        }
    }

    public void initLogReport(Context context) {
        if (reportSDK != null) {
            reportSDK.initLogReport(context);
        }
    }

    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        Log.i("gamesdk", "LogReportSDK onCreateReport");
        // The crash upload only runs when the ELTATOR_CHANNELID meta-data entry exists. It runs
        // whether or not a backend was loaded.
        if (TWHttpUtils.getObjectFromMateData(context, "ELTATOR_CHANNELID") != null) {
            // An empty or absent saved crash log skips the upload entirely.
            String errorReport = TwCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            if (!TextUtils.isEmpty(errorReport)) {
                if (errorReport.contains("at")) {
                    // Inserts a space and a line break after the tab of each stack frame, so a
                    // frame written as tab, "at a.B.c" becomes tab, space, newline, "at a.B.c".
                    // The contains check matches any "at", so text with no tab before "at " passes
                    // through unchanged.
                    errorReport = errorReport.replace("\tat ", "\t \nat ");
                }

                // Sends the crash text with type 3 and the time stored under ERRORLOGTIME, or an
                // empty string when none was saved.
                TwHttpUtils.getInstance().post().url("https://apisdk.example/log/sdkErrorLog.php").addParams("msg", errorReport).addParams("type", CRASHHANDLERCODE).addParams("error_time", SPUtils.get(context,"ERRORLOGTIME","").toString()).build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        // The saved log is removed only on a successful response. onError keeps
                        // it, so the next onCreateReport uploads it again.
                        TwCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                    }
                });
            }
        }

        // Forwarded after the crash upload request is issued, whether or not a crash log existed.
        if (reportSDK != null) {
            reportSDK.onCreateReport(context,savedInstanceState);
        }
    }

    public void onResumeReport() {
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    public void onPauseReport() {
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }
    public void onRegisterReport(FastRegResult fastRegResult) {
        if (reportSDK != null) {
            reportSDK.onRegisterReport(fastRegResult);
        }
    }

    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(ret, msg);
        }
    }

    public void onLoginResult(GetTokenResult tokenResult) {
        if (reportSDK != null) {
            reportSDK.onLoginResult(tokenResult);
        }
    }

    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean isSuccess) {

        if (reportSDK != null) {
            reportSDK.onPayReport(twPayParams, payChannel, isSuccess);
        }
    }

    public void onEventReport(Object event) {

        if (reportSDK != null) {
            reportSDK.onEventReport(event);
        }
    }
    public void onNewIntentReport(Intent intent) {

        if (reportSDK != null) {
            reportSDK.onNewIntentReport(intent);
        }
    }

    public void onStopReport() {
        if (reportSDK != null) {
            reportSDK.onStopReport();
        }
    }

    public void onDestroyReport() {

        if (reportSDK != null) {
            reportSDK.onDestroyReport();
        }
    }

    public void onRestartReport() {
        if (reportSDK != null) {
            reportSDK.onRestartReport();
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState) {

        if (reportSDK != null) {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    public void doPayErrorReport(String msg, String url, String parameters) {

        if (reportSDK != null) {
            // Posts only when a backend was loaded. The url field joins url and parameters with
            // "?", so "/pay" and "a=1" give "/pay?a=1". error_time is the current epoch time in
            // milliseconds, not a stored value.
            TwHttpUtils.getInstance().post().url("https://apisdk.example/log/sdkErrorLog.php")
                    .addParams("msg", msg).addParams("url", url + "?" + parameters)
                    .addParams("type", PAYERRORDATACODE).addParams("error_time", System.currentTimeMillis()+"").build().execute();
        }
    }

    public void onLoginErrorReport(String msg, String url, String parameters) {

        if (reportSDK != null) {
            // Sends the same request as doPayErrorReport but with type 1, and is likewise skipped
            // when no backend was loaded.
            TwHttpUtils.getInstance().post().url("https://apisdk.example/log/sdkErrorLog.php")
                    .addParams("msg", msg).addParams("url", url + "?" + parameters)
                    .addParams("type", LOGINERRORDATACODE).addParams("error_time", System.currentTimeMillis()+"").build().execute();
        }
    }
    public void onExitResult() {
        if (reportSDK != null) {
            reportSDK.onExitResult();
        }
    }
    public void submitExtendData(Activity activity, final TWUserExtraData extraData) {
        if (reportSDK != null) {
            reportSDK.submitExtendData(activity,extraData);
        }
    }
    public void onRetainedReport(String data) {
        if (reportSDK != null) {
            reportSDK.onRetainedReport(data);
        }
    }
    public void simulationReport() {
        if (reportSDK != null) {
            reportSDK.simulationReport();
        }
    }
}
