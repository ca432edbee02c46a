/*
 * Shows a single web page whose address comes from the launching Intent's "url" extra, resolving
 * layout and view ids by name through TwUtils.addRInfo.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 显示 Intent 的 "url"（官网、游戏圈、在线客服），页面内的跳转留在本页。
 */
public class TwCommonWebActivity extends Activity {
    private WebView eltator_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TwUtils.addRInfo(this, "layout", "eltator_activity_common_web"));
        eltator_webview = findViewById(TwUtils.addRInfo(this, "id", "eltator_webview"));
        eltator_webview.getSettings().setJavaScriptEnabled(true);
        // If no client is set, WebView hands link navigations to another app; setting a plain
        // WebViewClient keeps them in this view.
        eltator_webview.setWebViewClient(new WebViewClient());
        // The caller must put the "url" extra on the Intent.
        eltator_webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
