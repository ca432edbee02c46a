/*
 * A CountDownTimer ticking each second rewrites the label; a non-null mTimer marks a running
 * countdown, so repeat startTimer calls are ignored, and onFinish restores the text saved at the
 * start.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer() 后 60 秒倒计时，期间不可点击，结束后恢复原文字。
 */
public class CountDownTimerButton extends Button {
    private static final long TOTAL = 60 * 1000;
    private CountDownTimer mTimer;
    private CharSequence mText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        if (mTimer != null) {
            return;
        }
        mText = getText();
        setEnabled(false);
        setText(TOTAL / 1000 + "s");
        mTimer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up, so 59001 ms shows 60s and 58500 ms shows 59s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first so that a later startTimer call can run again.
                mTimer = null;
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }
}
