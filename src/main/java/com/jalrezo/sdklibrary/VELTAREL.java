/*
 * Lazily creates one XYFunction on the first getInstance call and returns that same object, typed
 * as VELTARELInterface, to every later caller.
 */
package com.jalrezo.sdklibrary;

import com.veltarel.xyplugin.XYFunction;

/**
 * 游戏取得渠道插件的入口：游戏只认 VELTARELInterface，本包所带的插件是 XYFunction。
 */
public class VELTAREL {
    private static VELTARELInterface instance;

    private VELTAREL() {
    }

    /**
     * 第一次调用时创建插件，以后都返回同一个。
     */
    public static VELTARELInterface getInstance() {
        if (instance == null) {
            instance = new XYFunction();
        }
        return instance;
    }
}
