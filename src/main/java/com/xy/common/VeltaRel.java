/*
 * Lazily created singleton whose public config field starts null and stays null until code assigns
 * it, so readers should check it before use.
 */
package com.xy.common;

import com.xy.common.data.XYConfigJson;

/**
 * XY 公共库的运行状态：config 为服务器下发的配置（XYUtils.getConfig 写入）
 */
public class VeltaRel {
    private static VeltaRel instance;
    public XYConfigJson config;

    private VeltaRel() {
    }

    public static VeltaRel getInstance() {
        if (instance == null) {
            instance = new VeltaRel();
        }
        return instance;
    }
}
