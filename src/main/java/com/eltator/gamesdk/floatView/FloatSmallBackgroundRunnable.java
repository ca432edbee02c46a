/*
 * Runnable that swaps the float view's button to the small icon from getFloatSmall and, when the
 * popup sits on the right side, shifts it horizontally using the y held by TwFloatViewOntouch.
 */
package com.eltator.gamesdk.floatView;

import android.view.View;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Describe : 切换为小图标
 */
class FloatSmallBackgroundRunnable implements Runnable {
    final TwFloatView floatView;

    FloatSmallBackgroundRunnable(TwFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", floatView.getFloatSmall()));
        // on the right edge only part of the small icon stays on screen
        if (floatView.isPopInRight) {
            floatView.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // A 1080 px screen and 162 px wide content give x = 1080 - 80 = 1000; the -1 arguments
            // keep the current size.
            floatView.update((int) TwUtils.getScreenWidth(floatView.getActivity()) - floatView.getContentView().getWidth() * 80 / 162,
                    TwFloatViewOntouch.getInstance().mScreenY, -1, -1);
        }

    }
}
