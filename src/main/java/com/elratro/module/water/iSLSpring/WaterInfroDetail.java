package com.elratro.module.water.iSLSpring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.module.water.share.WaterTVPopWindowActivity;

/**
 * A water news item's detail: its page ("url" extra); the title bar's share icon opens the water
 * news share popup. Extras: bundle "bean" (WaterInfo), "community_type" 3, "title", "webUrl" 13,
 * "url".
 */
public class WaterInfroDetail extends BaseActivity {

    private WebView mWebView;
    private WaterInfo bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_infro_detail_layout);
        setTitleImg(0, getIntent().getStringExtra("title"), R.drawable.iv_enjoy);
        bean = (WaterInfo) getIntent().getSerializableExtra("bean");
        mWebView = (WebView) findViewById(R.id.water_infro_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links of the page open in this view
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Title-bar share icon: the water news share popup. */
    @Override
    protected void rightClick() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, WaterTVPopWindowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
