/*
 * Shows one web page chosen by the integer "webUrl" intent extra. initView wires the back button,
 * the title from the "title" extra and the WebView settings, then initData either loads a bundled
 * asset or server URL at once or, for value 9, asks HomeModule for a play-rule path and loads it
 * later in successHandle. Request number 0 ties that asynchronous call to successHandle and
 * faieldHandle, and both dismiss the progress dialog. MyWebViewClient keeps followed links inside
 * the same WebView and dismisses the dialog when each page finishes.
 */
package com.elratro.activity.webActivity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.api.AppConfig;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;

import org.json.JSONObject;

public class HometownWebAcivity extends BaseActivity {
    private WebView mWebView;
    private CookieManager cookie;
    private String playrule;
    private ImageView back_btn;
    RelativeLayout rl_layout;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hometown_web);
        type = getIntent().getIntExtra("webUrl", 0);
        // initView must run first because initData calls mWebView.loadUrl, and mWebView is only
        // looked up in initView.
        initView();
        initData();
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_title);
        mWebView = (WebView) findViewById(R.id.webview);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleImg(0, getIntent().getStringExtra("title"), 0);
        initWebView();

    }

    /*
     * 加载webview 过程
     */
    private void initWebView() {
        cookie = CookieManager.getInstance();
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is switched on before any page loads, and MyWebViewClient switches it on
        // again at the start and end of each page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);// 启用Flash
            webSettings.setDisplayZoomControls(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
    }


    private void initData() {
        // A missing extra reads as 0, and 0, 4 or any value not listed matches no case, so the
        // WebView stays blank.
        switch (getIntent().getIntExtra("webUrl", 0)) {
            case 1:
                mWebView.loadUrl("file:///android_asset/zhuce.html");
                break;
            case 2:
                mWebView.loadUrl("file:///android_asset/wan1.html");
                break;
            case 3:
                mWebView.loadUrl(AppConfig.murl);
                break;
            case 5://网页，我的积分；
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getscore");
                break;
            case 6://网页，公告详情；
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getnotice");
                break;
            case 7://网页，我的信用；
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getcredit");
                break;
            case 8://网页 服务站公告；
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getpostnotice");
                break;
            case 9:// hometown所需玩法
                // The page address is not known yet; the tag 0 in ResultHandler routes the reply
                // to case 0 of successHandle or faieldHandle, which load the page or dismiss the
                // dialog.
                HomeModule.getInstance().getPlayRule(new ResultHandler(0));
                break;
            case 10:// community使用玩法
                // The "url" extra is a path appended to the community base; if it is absent, Java
                // string concatenation appends the text "null".
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + getIntent().getStringExtra("url"));
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case 0://玩法请求返回
                try {
                    // Expects a reply shaped like {"resultCode":{"url":"..."}}, where the url
                    // value is a path placed after NetworkConstants.SERVER plus "public/".
                    JSONObject json = new JSONObject(obj.toString());
                    // Throws JSONException when resultCode is missing or is not an object, which
                    // sends control to the catch block below.
                    json.getJSONObject("resultCode");
                    playrule = json.getJSONObject("resultCode").getString("url");
                    ProgressDialogUtil.dismiss(this);
                    mWebView.loadUrl(NetworkConstants.SERVER + "public/" + playrule);
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtil.dismiss(this);
                    makeText("加载失败");
                }
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case 0:
                ProgressDialogUtil.dismiss(this);
                break;

        }
        // The base handler still runs for every request number, after the request-0 dialog is
        // dismissed.
        super.faieldHandle(obj, netNum);
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Loading the URL here and returning true keeps every link inside this activity's WebView
         * rather than passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            web.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, including pages reached by links, so the dialog is
            // dismissed however loading began.
            ProgressDialogUtil.dismiss(HometownWebAcivity.this);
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
