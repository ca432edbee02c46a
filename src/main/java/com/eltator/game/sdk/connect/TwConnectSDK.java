/*
 * Holds one WebView for the live-chat page, built on the first getInstance from
 * TwBaseInfo.gContext, and answers whether the current channel is the platform's own.
 */
package com.eltator.game.sdk.connect;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.mobile.eventbus.LiveChatEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 渠道判断和在线客服的聊天页。
 */
public class TwConnectSDK {
    private static TwConnectSDK mInstance;
    /**
     * 在线客服的聊天页（联系客服弹框加载 livechat_url），用应用的 Context 创建，
     * 页面加载完即消息已读：发 LiveChatEvent 隐藏未读标记。
     */
    public WebView liveChatView;

    private TwConnectSDK() {
        // Uses gContext as set by initSDK or onLauncherCreate, so getInstance must come after one
        // of them.
        liveChatView = new WebView(TwBaseInfo.gContext);
        liveChatView.getSettings().setJavaScriptEnabled(true);
        liveChatView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posted after every page finish, reloads included, so each load raises a
                // LiveChatEvent.
                EventBus.getDefault().post(new LiveChatEvent());
            }
        });
    }

    /**
     * 第一次调用时创建，需在 initSDK 设置 TwBaseInfo.gContext 之后。
     */
    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            synchronized (TwConnectSDK.class) {
                if (mInstance == null) {
                    mInstance = new TwConnectSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 渠道号 "1" 或 "67" 是平台自己的渠道。
     */
    public boolean isEltator() {
        // The constant comes first, so a null gChannelId gives false; initSDK stores "" when the
        // meta-data is missing, which also gives false.
        return "1".equals(TwBaseInfo.gChannelId) || "67".equals(TwBaseInfo.gChannelId);
    }
}
