/*
 * Keeps at most one ProgressDialog in a static field: showing a new one first dismisses and drops
 * the old one, and cancelDialogForLoading dismisses and clears it.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载框。
 */
public class TwLoadingDialog {
    private static ProgressDialog mLoadingDialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        mLoadingDialog = new ProgressDialog(activity);
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Cleared even when the dialog is no longer showing, e.g. after the user cancelled it
            // with back while cancelable was true.
            mLoadingDialog = null;
        }
    }
}
