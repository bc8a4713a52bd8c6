/*
 * Shows a web page from the "url" intent extra and exposes the activity to page scripts as
 * "mobile", so the page can open the share screen, the post-writing screen or login, or close the
 * activity. onResume strips spaces from weburl and loads it each time the activity comes to the
 * front. shouldOverrideUrlLoading keeps links on the start URL's host in the WebView and records
 * them in weburl, so a later resume reloads the last followed page. Links to other hosts go to an
 * external ACTION_VIEW handler.
 */
package com.elratro.activity.webActivity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collections;

import com.elratro.R;
import com.elratro.activity.groupActivity.SendMessageActivity;
import com.elratro.activity.groupActivity.SharesTowActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.main.login.LoginAndRegisterActivity;

/**
 * @功能简述：废弃
 */
@Deprecated
@SuppressLint("SetJavaScriptEnabled")
public class MyAttentionWebViewActivity extends BaseActivity {
    private WebView mWebView;
    private CookieManager cookie;
    private String communityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_myattention);
        initView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // The intent must carry extras, because getExtras() is dereferenced directly. A missing
        // "url" leaves weburl null, and removeAllSpace then throws in onResume.
        weburl = getIntent().getExtras().getString("url");
        communityId = getIntent().getExtras().getString("communityId");
        initWebView();

    }

    String weburl;

    private void initWebView() {
        cookie = CookieManager.getInstance();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);// 启用Flash
            webSettings.setDisplayZoomControls(false);
        }
        // Registers the activity itself, so each @JavascriptInterface method below can be called
        // from page script as mobile.<method>.
        mWebView.addJavascriptInterface(this, "mobile");
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the share or login screen reloads weburl,
        // which after same-host navigation is the last followed link, not the start URL.
        weburl = removeAllSpace(weburl);
        mWebView.loadUrl(weburl);
    }

    @JavascriptInterface
    public void forward( String communityUrl, String otherUrl, String title) {
        Intent intent=new Intent(MyAttentionWebViewActivity.this, SharesTowActivity.class);
        // The share panel reads the page as a post: its title, its link and one text entry
        CommunityDetailsBean bean = new CommunityDetailsBean();
        bean.setTitle(title);
        bean.setOuturl(otherUrl);
        CommunityDetailsBean.NewsContentListEntity text = new CommunityDetailsBean.NewsContentListEntity();
        text.setTopicContent(title);
        // Gives the single text entry an empty, non-null picture list.
        text.setContentPicList(new ArrayList<CommunityDetailsBean.NewsContentPicListEntity>());
        bean.setContentList(Collections.singletonList(text));
        intent.putExtra("bean", bean);
        startActivity(intent);
    }
    @JavascriptInterface
    public void addTopic(String communityId){
        Intent intent=new Intent(MyAttentionWebViewActivity.this, SendMessageActivity.class);
        Bundle mbundle=new Bundle();
        mbundle.putString("communityId",communityId);
        intent.putExtras(mbundle);
        startActivity(intent);
    }
    @JavascriptInterface
    public void goBack(){
        finish();
    }
    @JavascriptInterface
    public void toLogin(){
        startActivity(new Intent(MyAttentionWebViewActivity.this, LoginAndRegisterActivity.class));
    }

    /**
     * 去除全部空格
     */
    public String removeAllSpace(String s) {
        // Removes only the plain space character; tabs and other whitespace stay, and a null
        // argument throws NullPointerException.
        return s.replace(" ", "");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // getHost returns null for URLs without an authority, such as mailto: links, and those
            // take the external branch below.
            String host = Uri.parse(url).getHost();
            // The home host always comes from the original extra, not from weburl, so it never
            // changes during navigation; a link whose host differs only in letter case stays in
            // the WebView.
            String homeHost = Uri.parse(removeAllSpace(getIntent().getExtras().getString("url"))).getHost();
            if (host == null || !host.equalsIgnoreCase(homeHost)) {
                // 外部链接交给系统浏览器打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可打开该链接的应用
                }
                // Returning true here stops the WebView from also loading the external link.
                return true;
            }
            // Recording the followed URL lets onResume reload this page instead of the start page.
            weburl = url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialogUtil.dismiss(MyAttentionWebViewActivity.this);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
