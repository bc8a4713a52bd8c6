/*
 * Opens the page from the "url" extra in a WebView titled by the "title" extra. When a "bean"
 * extra is present it reports the read through HomeModule and shows a read count one above the
 * bean's. It also copies that count into the static read_num of PublicListActivity and
 * PublicSearchListActivity. initWebView enables JavaScript, turns off file access and keeps
 * followed links in this view; onDestroy releases the view.
 */
package com.elratro.module.water.headline;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.PublicIndexType;

/**
 * A headline topic's detail: its page ("url" extra) with source and read count. Extras: bundle
 * "bean" (PublicIndexType), "community_type" 3, "title", "webUrl" 13, "url".
 */
public class PublicDetailActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_detail_layout);
        setTitleImg(0, getIntent().getStringExtra("title"), 0);
        mWebView = (WebView) findViewById(R.id.public_webview);
        initWebView();
        mWebView.loadUrl(getIntent().getStringExtra("url"));

        PublicIndexType bean = (PublicIndexType) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // Marks the topic read; the list that opened it shows the new count on resume
            HomeModule.getInstance().readtopic(new Handler(), bean.getId(),
                    App.getInstance().getNewDeciceId());
            // Counted locally from the bean: a readnum of 41 shows 42.
            int readNum = bean.getReadnum() + 1;
            // Static fields shared with the two list screens, overwritten by each detail opened.
            PublicListActivity.read_num = readNum;
            PublicSearchListActivity.read_num = readNum;
            // With a source "X" the line reads "X  阅读42" (two spaces); with none it reads "阅读42".
            String source = TextUtils.isEmpty(bean.getTopicSource()) ? "" : bean.getTopicSource() + "  ";
            ((TextView) findViewById(R.id.tv_public_read)).setText(source + "阅读" + readNum);
        }
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        // The two file-URL settings exist only from API 16, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Wide viewport plus overview mode fit the page to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links of the page open in this view
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loadUrl means the link is handled here and not passed to
                // another app.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the view's resources are released with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
