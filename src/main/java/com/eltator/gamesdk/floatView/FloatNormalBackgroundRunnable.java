/*
 * Runnable that sets the float view's button back to the normal icon drawable, chosen by
 * getFloatNormal at the moment it runs.
 */
package com.eltator.gamesdk.floatView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Describe : 切换为普通图标
 */
class FloatNormalBackgroundRunnable implements Runnable {
    final TwFloatView floatView;

    FloatNormalBackgroundRunnable(TwFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", floatView.getFloatNormal()));

    }
}
