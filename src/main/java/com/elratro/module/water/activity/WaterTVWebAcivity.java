/*
 * Hosts a WebView that shows one of several pages, chosen by the integer "webUrl" extra: bundled
 * asset pages, fixed server paths, a caller-supplied URL, or a rule page whose path is first
 * fetched through HomeModule. onCreate reads the extras, and initView wires the buttons and
 * configures the WebView before initData loads anything. In the fetched case the server reply
 * comes back through successHandle with request number 0, which then loads the page.
 * MyWebViewClient keeps every clicked link inside this WebView and shows a progress dialog until
 * each page finishes. The phone button, shown only for the invest page, runs a confirm dialog and
 * then a runtime CALL_PHONE permission check before dialling.
 */
package com.elratro.module.water.activity;

import android.Manifest;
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
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.water.share.WaterTVPopWindowActivity;

import org.json.JSONObject;

public class WaterTVWebAcivity extends BaseActivity {
    private ImageView back_btn;
    private ImageView phone_contact;
    RelativeLayout rl_layout;
    private WebView mWebView;
    private CookieManager cookie;
    private WaterInfo bean;
    int type;
    private String playrule;
    private String phone;
    public static final int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tv);
        // Stored under the name "webUrl", but the value is a page selector number rather than a
        // URL.
        type = this.getIntent().getIntExtra("webUrl",0);
        phone = getIntent().getStringExtra("phone");
        // Passed on unchanged to the share screen opened from rightClick.
        bean = (WaterInfo) getIntent().getSerializableExtra("bean");
        initView();
        initData();
    }

    private void initView() {
        this.back_btn = (ImageView) findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WaterTVWebAcivity.this.finish();
            }
        });
        this.rl_layout = (RelativeLayout) findViewById(R.id.rl_title);
        this.mWebView = (WebView) findViewById(R.id.webview);

        phone_contact = (ImageView) findViewById(R.id.phone_contact);
        phone_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phone);
            }
        });
        // initWebView must run before initData, so the client and settings are in place when the
        // first loadUrl happens.
        setTitleImg(0, "", R.drawable.iv_enjoy);
        initWebView();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        Intent intentTurn = new Intent(this, WaterTVPopWindowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intentTurn.putExtras(bundle);
        startActivity(intentTurn);
    }

    /**
     * Does nothing for a null or empty number. Otherwise it shows a confirm dialog titled with the
     * service-phone text, and the call starts only from the dialog's OK button.
     */
    private void callPhone(final String tel) {
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommen(WaterTVWebAcivity.this)
                .setMessage(tel).setTitle("服务电话").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {

                    @Override
                    public void okClick(DialogCommen dialog) {
                        if (tel != null) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + tel));

                            // Without CALL_PHONE, the dialog closes and the permission is
                            // requested under REQUEST_CODE whatever the rationale check returns.
                            // The method then returns without calling, and
                            // onRequestPermissionsResult resumes the flow.
                            if (ActivityCompat.checkSelfPermission(WaterTVWebAcivity.this,
                                    Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                dialog.dismiss();
                                if (ActivityCompat.shouldShowRequestPermissionRationale(WaterTVWebAcivity.this, Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(WaterTVWebAcivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE);
                                    return;
                                }
                                ActivityCompat.requestPermissions(WaterTVWebAcivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        REQUEST_CODE);
                                return;

                            } else {
                                // ACTION_CALL dials at once with no dialer screen, which is why it
                                // is reached only after the permission check passes.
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
     * When the user grants CALL_PHONE, callPhone runs again with the stored number, so the user
     * sees the confirm dialog a second time and can now place the call. A denial or an empty
     * result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意权限
                    callPhone(phone);
                }
                break;
            default:
                break;
        }

    }
    private void initWebView() {
        this.cookie = CookieManager.getInstance();
        WebSettings webSettings = this.mWebView.getSettings();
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
        this.mWebView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * The page comes from the selector number. 1 and 2 are bundled assets, 3 is AppConfig.murl,
     * and 5 to 8 are fixed community paths. 9 asks the server for the rule page, 10 appends the
     * "url" extra to the community base, and 11 is the mall invest page, which also shows the
     * phone button. 12 to 17 all load the "url" extra as a complete URL. Any other value,
     * including the default 0, loads nothing.
     */
    private void initData() {
        switch (this.getIntent().getIntExtra("webUrl", 0)) {
            case 1:
                this.mWebView.loadUrl("file:///android_asset/zhuce.html");
                break;
            case 2:
                this.mWebView.loadUrl("file:///android_asset/wan1.html");
                break;
            case 3:
                this.mWebView.loadUrl(AppConfig.murl);
                break;
            case 5:
                this.mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getscore");
                break;
            case 6:
                this.mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getnotice");
                break;
            case 7:
                this.mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getcredit");
                break;
            case 8:
                this.mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + "public/getpostnotice");
                break;
            case 9:
                // The 0 passed to ResultHandler comes back as netNum in successHandle and
                // faieldHandle, which is how those callbacks recognise this request.
                HomeModule.getInstance().getPlayRule(new ResultHandler(0));
                break;
            case 10:
                this.mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY + getIntent().getStringExtra("url"));
                break;
            case 11:
                phone_contact.setVisibility(View.VISIBLE);
                this.mWebView.loadUrl(NetworkConstants.API_URL_MALL + "product/investPage");
                break;
            case 12:
                this.mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 13:
                this.mWebView.loadUrl(getIntent().getStringExtra("url"));

                break;
            case 14:
                this.mWebView.loadUrl(getIntent().getStringExtra("url"));

                break;
            case 15:
                this.mWebView.loadUrl(getIntent().getStringExtra("url"));
                break;
            case 16:
                this.mWebView.loadUrl(getIntent().getStringExtra("url"));

                break;
            case 17:
                this.mWebView.loadUrl(getIntent().getStringExtra("url"));

                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case 0:
                try {
                    JSONObject json = new JSONObject(obj.toString());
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
        super.faieldHandle(obj, netNum);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView frees its native resources once the activity goes away.
        super.onDestroy();
        this.mWebView.destroy();
    }

    private class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        /**
         * Every link navigation loads in this same WebView instead of an external browser, and
         * returning true marks it handled. The loading dialog shown here is closed in
         * onPageFinished.
         */
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            ProgressDialogUtil.showLoading(WaterTVWebAcivity.this);
            web.loadUrl(url);
            return true;
        }

        /**
         * JavaScript is switched on again at each page start and finish, so every page in the
         * chain runs with scripts enabled.
         */
        public void onPageFinished(WebView view, String url) {
            ProgressDialogUtil.dismiss(WaterTVWebAcivity.this);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
