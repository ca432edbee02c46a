/*
 * Two static helpers read promotion ids from the app's manifest meta-data by key through
 * TWHttpUtils.
 */
package com.eltator.gamesdk.base;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;

/**
 * Holds no state; every call reads the meta-data again.
 */
public class CommonFunctionUtils {

    /**
     * 推广渠道（代理）id，读 meta-data ELTATOR_AGENTID，没有时为 ""
     */
    public static String getAgentId(Context context) {
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_AGENTID");
    }

    /**
     * 推广站点 id，读 meta-data ELTATOR_SITEID，没有时为 ""
     */
    public static String getSiteId(Context context) {
        return TWHttpUtils.getStringFromMateData(context, "ELTATOR_SITEID");
    }
}
