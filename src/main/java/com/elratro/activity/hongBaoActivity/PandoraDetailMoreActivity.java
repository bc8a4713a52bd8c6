package com.elratro.activity.hongBaoActivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;

/**
 * An advert's further details: the page at extra "url", opened from the advert screen.
 */
public class PandoraDetailMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pandora_detail_more_activity);
        setTitleImg(0, "更多详情", 0);
        WebView webView = (WebView) findViewById(R.id.wv_pandora_more);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
