package com.swiftfintech.pay.activity;

import android.app.Activity;

import com.swiftfintech.pay.MainApplication;

/**
 * Stand-in for the payment provider's SDK and its billing (stubs/, not the provider's code). It
 * answers unpaid: only a test's own call to setPaid(true) makes a payment go through.
 */
public class UnifiedPay {
    private static boolean paid = false;
    /** How often a mini-program payment result was handed back with sendTag. */
    public static int tagsSent;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Bills an order; true when it was paid. */
    public static boolean pay(Activity activity, String orderId, float price) {
        return paid;
    }

    /** Hands the mini-program payment result back and clears the flag. */
    public static void sendTag(Activity activity) {
        tagsSent++;
        MainApplication.MINI_PROGRAM_TAG = false;
    }
}
