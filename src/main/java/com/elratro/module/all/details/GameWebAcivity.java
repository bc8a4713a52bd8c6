/*
 * Shows one web page inside a WebView, chosen by the integer "webUrl" intent extra, with the title
 * text from the "title" extra. onCreate reads the extras and then runs initView and initData in
 * that order, because initData loads into the WebView and may show the contact icon, and both are
 * set up in initView. For type 9 the page address is first fetched from the server, and
 * successHandle loads it when the response arrives. MyWebViewClient shows a loading dialog on each
 * link click and closes it when a page finishes or the link is handed to another app. The contact
 * icon opens a call confirmation that asks for the call permission if it is missing.
 */
package com.elratro.module.all.details;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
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
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;

import org.json.JSONObject;

/**
 * 使用webview加载一个网页
 */
public class
     GameWebAcivity extends BaseActivity {

    /**
     * Created in initView and released in onDestroy; every load path in initData and successHandle
     * goes through it.
     */
    private WebView mWebView;
    private CookieManager cookie;
    private ImageView phone_contact;
    /**
     * Number from the "phone" extra. Both the contact icon and the permission callback dial this
     * field, not a stored argument.
     */
    private String phone;
    RelativeLayout rl_layout;
    /**
     * Copy of the "webUrl" extra; initData reads the extra again into a local of the same name to
     * choose the page.
     */
    int type;

    /**
     * Path returned by the play-rule request, appended to the server's "public/" path before
     * loading.
     */
    private String playrule; // 玩法规则

    /**
     * Ties the CALL_PHONE request in callPhone to the matching case in onRequestPermissionsResult.
     */
    public final  static int REQUEST_CODE= 0;
    private LiveRoomListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        type = getIntent().getIntExtra("webUrl",0);
        phone = getIntent().getStringExtra("phone");
        bean = (LiveRoomListBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();
    }

    private void initView(){
        rl_layout = (RelativeLayout) findViewById(R.id.rl_title);
        mWebView = (WebView) findViewById(R.id.webview);
        phone_contact = (ImageView) findViewById(R.id.phone_contact);
        phone_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phone);
            }
        });
        String title = getIntent().getStringExtra("title");
        setTitleImg(0,title,0);
        initWebView();
    }



    /*调用系统呼叫功能*/
    private void callPhone(final String tel) {
        // With no number there is nothing to dial, so no dialog is shown.
        if(tel==null||TextUtils.isEmpty(tel)){
            return;
        }
        final DialogCommen dialog = new DialogCommen(this);
        dialog.setMessage(tel).setTitle("服务电话").setDialogClick("确定","取消", new DialogCommen.DialogClick() {
            @Override
            public void okClick(DialogCommen dialog) {
                if (tel != null) {
                    // The "tel:" URI with ACTION_CALL dials at once, without opening the dialer
                    // first; this is why CALL_PHONE is needed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    // Without the permission, both branches make the same request and then return.
                    // The dialog is closed, and the grant callback calls callPhone again.
                    if (ActivityCompat.checkSelfPermission(GameWebAcivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(GameWebAcivity.this, Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(GameWebAcivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CODE);
                        } else {
                            //申请权限
                            ActivityCompat.requestPermissions(GameWebAcivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CODE);
                        }
                        dialog.dismiss();
                        return;
                    }else{
                        startActivity(intent);
                    }

                }
                dialog.dismiss();
            }

            @Override
            public void calcelClick(DialogCommen dialog) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * 用户权限申请返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A grant reopens the confirmation dialog through callPhone, so the user confirms
            // again before the call starts; a denial does nothing.
            case REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //granted  拨打电话
                    callPhone(phone);
                }
                return;
            }

        }
    }

    /**
     * JavaScript is on; file access, including from file URLs on API 16 and up, is off. Wide
     * viewport with overview mode scales pages to fit the screen width. Pinch zoom works, but the
     * on-screen zoom buttons are hidden on API 11 and up.
     */
    private void initWebView() {
        cookie = CookieManager.getInstance();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
    }


    // 根据类型加载对应的网页
    private void initData() {
        int type = getIntent().getIntExtra("webUrl",0);
        switch (type){
            case 1:
                mWebView.loadUrl("file:///android_asset/zhuce.html");
                break;
            case 2:
                mWebView.loadUrl("file:///android_asset/wan1.html");
                break;
            case 3:
                mWebView.loadUrl(AppConfig.murl);
                break;
            case 5://社从分享
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getscore");
                break;
            case 6://社区通知
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getnotice");
                break;
            case 7://社区信誉积分
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getcredit");
                break;
            case 8://社区发帖须知
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getpostnotice");
                break;
            case 9://玩法
                // Nothing is loaded here. The ResultHandler number 0 sends the reply to case 0 of
                // successHandle or faieldHandle, which loads the page or closes the dialog.
                HomeModule.getInstance().getPlayRule(new ResultHandler(0));
                break;
            case 10:
                mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+getIntent().getStringExtra("url"));
                break;
            case 11://投资申请
                // Only the investment page shows the phone icon; it stays hidden for every other
                // type.
                phone_contact.setVisibility(View.VISIBLE);
                mWebView.loadUrl(NetworkConstants.API_URL_MALL+"product/investPage");
                break;
            case 12:
                mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 13:
                mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 14:
                mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 15:
                mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 16:
                mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 17:
                mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 18:
                mWebView.loadUrl(NetworkConstants.API_URL_MALL+"oneGradTreasure/toHelp");
                break;
            case 19:
                mWebView.loadUrl(NetworkConstants.API_URL_MALL+"oneGradTreasure/toUserXy");
                break;
            case 20:
                mWebView.loadUrl(NetworkConstants.API_URL_MALL+"product/eggH5");
                break;
            case 21://一元购 奖励井边奇遇
                mWebView.loadUrl(NetworkConstants.API_URL_MALL+"oneGradTreasure/oneH5");
                break;
            case 22://广告代理
                mWebView.loadUrl(NetworkConstants.SERVER);
                break;
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum){
            case 0:
                try {
                    // The response is expected as {"resultCode":{"url":...}}. The "url" value is
                    // appended to the server's "public/" path. A parse error closes the loading
                    // dialog and says 加载失败.
                    JSONObject jo = new JSONObject(obj.toString());
                    JSONObject jobj = jo.getJSONObject("resultCode");
                    playrule = jo.getJSONObject("resultCode").getString("url");
                    ProgressDialogUtil.dismiss(this);
                    mWebView.loadUrl(NetworkConstants.SERVER + "public/"+playrule);
                }catch (Exception ex){
                    ex.printStackTrace();
                    ProgressDialogUtil.dismiss(this);
                    makeText("加载失败");
                }
                break;
        }
    }

    /**
     * Closes the loading dialog for the play-rule request, then leaves the rest of the failure
     * handling to the base class.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum){
            case 0:
                ProgressDialogUtil.dismiss(this);
                break;
        }
        super.faieldHandle(obj, netNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the WebView is released once the activity is torn down.
        mWebView.destroy();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means this client handled the link and the WebView does not load it;
            // false lets the WebView load it in place.
            boolean reValue = true;
            // Shown for every click. onPageFinished dismisses it, or it is closed below when the
            // WebView does not load the URL itself.
            ProgressDialogUtil.showLoading(GameWebAcivity.this);
           if( url != null && url.startsWith("mailto:") || url.startsWith("geo:") ||
            url.startsWith("tel:") ) {
                // mailto, geo and tel links go to whichever app handles them. If none does, the
                // error is only printed and the method still returns true, so nothing loads.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else if (url != null) {

                // Every other link is opened outside, for example a plain https link goes to a
                // browser and true is returned. If startActivity throws, such as for a scheme no
                // app handles, reValue becomes false and the WebView loads the link itself.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url.trim());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    reValue = false;
                }
            } else {
                view.loadUrl(url);
            }

            // The dialog is only closed here when the link left the WebView; when the WebView
            // loads it, onPageFinished closes it instead.
            if (reValue) {
                ProgressDialogUtil.dismiss(GameWebAcivity.this);
            }
            return reValue;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialogUtil.dismiss(GameWebAcivity.this);
            // JavaScript is switched on again after each page finishes, as it is in onPageStarted.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
