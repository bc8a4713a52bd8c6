/*
 * Shows a web page in a WebView, using the "url" extra from the launching intent. When that url is
 * present, initWeb turns on JavaScript and exposes this activity to the page as the "mobile"
 * object, then loads the page. The nested client keeps links on the same host inside the WebView
 * and hands other hosts to an external viewer. It swallows any link containing "objc". The page
 * can call gopay, toLogin and goplay to open the payment, login and group-play screens. gopay
 * opens payment only when the app holds a non-empty token and falls back to login otherwise.
 */
package com.elratro.activity.houActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.pay.PayOrderActivity;

public class HomeLandActivity extends BaseActivity {

    private WebView web;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_land);
        setTitleImg(0,"舌尖中国",0);
        url = getIntent().getStringExtra("url");
        // Without a url, initWeb never runs, so web stays null and the screen shows only its
        // title.
        if(url != null && !TextUtils.isEmpty(url))
            initWeb();
    }

    private void initWeb() {
        web = (WebView)findViewById(R.id.wv_home_land);
        web.setVerticalScrollbarOverlay(true); //指定的垂直滚动条有叠加样式
        WebSettings set = web.getSettings();
        // 支持js
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 自适应手机屏幕
        set.setUseWideViewPort(true);
        // 不允许访问本地文件（assets 与 res 不受影响）
        set.setAllowFileAccess(false);
        web.setWebViewClient(new WebViewClientHolder());
        // Only methods marked @JavascriptInterface are reachable from the page. The WebView calls
        // them on a background thread rather than the UI thread.
        web.addJavascriptInterface(this,"mobile");// JS通过mobile对象调用本类的@JavascriptInterface方法
        web.requestFocus();
        // Passing true also clears cached files on disk, so every visit fetches the page again
        // before loadUrl.
        web.clearCache(true);
        web.loadUrl(url);
    }


    private class WebViewClientHolder extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Every branch returns true, so the WebView never navigates by itself. Any link
            // containing "objc" is simply dropped.
            if(!s.contains("objc")){
                // Example: if the launch url and the tapped link share a host, the link loads in
                // place. A link such as "tel:" has no host, so it goes to an external app.
                if(TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(url).getHost())){
                    webView.loadUrl(s);
                }else{
                    // If no app can handle the link, the exception is swallowed and the tap does
                    // nothing.
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    }catch(ActivityNotFoundException e){
                    }
                }
                return true;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s2) {
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }
    }

    /**
     * Passes "productUrl" from the url field, which holds the launch url, not whatever page the
     * WebView shows after in-place navigation.
     */
    @JavascriptInterface
    public void gopay(String productId, String type){
        if (App.getInstance().getToken() != null&&!TextUtils.isEmpty(App.getInstance().getToken())) {
            Intent intent = new Intent(this, PayOrderActivity.class);
            intent.putExtra("productId",productId);
            intent.putExtra("productUrl",url);
            intent.putExtra("type",type);
            startActivity(intent);
        }else {
            // An empty or null token sends the user to login, and the payment call is not repeated
            // afterwards.
            toLogin();
        }
    }

    @JavascriptInterface
    public void toLogin(){
        startActivity(new Intent(this, LoginAndRegisterActivity.class));
    }

    @JavascriptInterface
    public void goplay(String url){
        Intent intent = new Intent(this, GroupPlayActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
