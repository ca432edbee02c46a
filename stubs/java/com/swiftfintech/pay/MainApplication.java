package com.swiftfintech.pay;

/**
 * Stand-in for the payment provider's SDK (stubs/, not the provider's code): only the flag that
 * tells a WeChat mini-program payment is coming back (see activity.UnifiedPay.sendTag).
 */
public class MainApplication {
    public static boolean MINI_PROGRAM_TAG = false;
}
