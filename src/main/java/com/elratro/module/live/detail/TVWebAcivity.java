/*
 * Hosts a single WebView whose start page is chosen by the integer "webUrl" extra. The choices are
 * bundled asset pages, fixed community or mall endpoints, a caller-supplied URL, or, for 9, a URL
 * fetched from the server first and loaded when successHandle receives it. The launching intent
 * also carries a LiveRoomListBean; its play count plus one is written into static read_num fields
 * of two list fragments, and the bean is forwarded to TVPopWindowActivity from rightClick. Link
 * clicks stay inside the WebView, with a loading dialog shown until the page finishes. An optional
 * phone number drives a confirm-then-call flow that requests CALL_PHONE when needed and starts
 * again once it is granted.
 */
package com.elratro.module.live.detail;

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
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.live.TVListFragment;
import com.elratro.activity.ingActivity.TVPopWindowActivity;

import org.json.JSONObject;

/*
* webview加载Html页面
* */
public class TVWebAcivity extends BaseActivity {

    private WebView mWebView;
    private CookieManager cookie;
    private ImageView back_btn,phone_contact;
    RelativeLayout rl_layout;
    /**
     * Read from the "webUrl" extra in onCreate; initData reads the extra again rather than using
     * this field.
     */
    int type;
    private String phone;
    /**
     * Request code for the CALL_PHONE permission; onRequestPermissionsResult matches on it.
     */
    public static final int REQUEST_CODE = 0;
    /**
     * Relative page name received for case 9, loaded under SERVER + "public/".
     */
    private String playrule;
    private LiveRoomListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tv);
        type =getIntent().getIntExtra("webUrl", 0);
        phone = getIntent().getStringExtra("phone");
        // The intent must carry a "bean" extra, since its play count is read unconditionally on
        // the next lines.
        bean = (LiveRoomListBean) getIntent().getSerializableExtra("bean");
        // Sets the count the list screens hold for this item to one more than the bean's value, so
        // a stored 5 becomes 6.
        TVListFragment.read_num = bean.getPlayCount() + 1;
        com.elratro.module.focus.list.TVListFragment.read_num = bean.getPlayCount() + 1;
        // initView must run first, because initData uses mWebView and phone_contact, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
       back_btn = (ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_layout = (RelativeLayout)findViewById(R.id.rl_title);
        mWebView = (WebView) findViewById(R.id.webview);
        phone_contact = (ImageView) findViewById(R.id.phone_contact);
        phone_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phone);
            }
        });
        setTitleImg(0,"", R.drawable.iv_enjoy);
        initWebView();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Passes the same bean on to TVPopWindowActivity as a serializable extra under "bean".
        Intent intentTurn = new Intent(this, TVPopWindowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        intentTurn.putExtras(bundle);
        startActivity(intentTurn);
    }

    //拨打电话客服
    private void callPhone(final String tel) {
        // A null or empty number shows nothing; the confirm dialog only opens for a non-empty
        // number.
        if (tel != null && !TextUtils.isEmpty(tel)) {
            new DialogCommen(this).setMessage(tel).setTitle("服务电话").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
                @Override
                public void okClick(DialogCommen dialogCommen) {
                    if (tel != null) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + tel));
                        // Without CALL_PHONE, the permission is requested and the method returns
                        // before dismissing, so the dialog stays open. onRequestPermissionsResult
                        // then calls callPhone again, which opens a new dialog.
                        if (ActivityCompat.checkSelfPermission(TVWebAcivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Both branches issue the same request, so the rationale check does
                            // not change what happens.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(TVWebAcivity.this, Manifest.permission.CALL_PHONE)) {
                                ActivityCompat.requestPermissions(TVWebAcivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                return;
                            }else{
                                ActivityCompat.requestPermissions(TVWebAcivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            }
                            return;
                        }
                        // The permission is held at this point, so the call intent starts directly
                        // and the dialog is closed afterwards.
                        startActivity(intent);
                    }
                    dialogCommen.dismiss();
                }

                @Override
                public void calcelClick(DialogCommen dialogCommen) {
                    dialogCommen.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
           switch (requestCode){
               case REQUEST_CODE:
                   // An empty result array, which Android delivers when the request is
                   // interrupted, is treated like a denial. A grant reopens the confirm dialog
                   // rather than dialing directly.
                   if (grantResults.length > 0
                           && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       callPhone(phone);
                   }
                   break;
           }
    }

    //初始化webView
    private void initWebView() {
        cookie = CookieManager.getInstance();
        WebSettings webSetting = mWebView.getSettings();
        // 开启JavaScript支持
        webSetting.setJavaScriptEnabled(true);
        // 是否允许访问文件
        webSetting.setAllowFileAccess(false);
        // The file-URL access setters exist only from API 16 (JELLY_BEAN), hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        // 是否支持缩放
        webSetting.setBuiltInZoomControls(true);
        // 是否保存密码
        webSetting.setSavePassword(false);

        // 启用支持viewport的HTML<META>标记标签
        webSetting.setUseWideViewPort(true);
        //将页面的大小减小，适应屏幕,以便更好的展示!
        webSetting.setLoadWithOverviewMode(true);
        // Same guard for the API 11 (HONEYCOMB) setters: plugins are enabled and the on-screen
        // zoom buttons hidden, while pinch zoom stays on from setBuiltInZoomControls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //开启插件，隐藏缩放控件
            webSetting.setPluginState(WebSettings.PluginState.ON);
            webSetting.setDisplayZoomControls(false);
        }

        // Without a client, link clicks would be handed to another app instead of loading in this
        // WebView.
        mWebView.setWebViewClient(new MyWebViewClient());

    }

    private void initData() {
        // The value 0, the value 4 and any other value not listed load nothing, leaving the
        // WebView empty.
        switch (getIntent().getIntExtra("webUrl", 0)){
                case 1:{
                    mWebView.loadUrl("file:///android_asset/zhuce.html");
                    break;
                }
                case 2:{
                    mWebView.loadUrl("file:///android_asset/wan1.html");
                    break;
                }
                case 3:{
                    mWebView.loadUrl(AppConfig.murl);
                    break;
                }
                case 5:{
                    mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getscore");
                    break;
                }
                case 6:{
                    mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getnotice");
                    break;
                }
                case 7:{
                    mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getcredit");
                    break;
                }
                case 8:{
                    mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getpostnotice");
                    break;
                }
                case 9:
                    // Asynchronous, so no page loads here. The request is tagged 0, and its reply
                    // is handled under netNum 0 in successHandle or faieldHandle.
                    HomeModule.getInstance().getPlayRule(new ResultHandler(0));
                    break;
                case 10:
                    // Appends the caller's "url" extra, used as a path, to the community API base.
                    mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+getIntent().getStringExtra("url"));
                    break;
                case 11:
                    // Only this page shows the phone button that triggers callPhone.
                    phone_contact.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(NetworkConstants.API_URL_MALL+"product/investPage");
                    break;
                case 12:
                    // Cases 12 to 17 all load the caller's "url" extra unchanged, as a full
                    // address.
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

            }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case 0: {
                try {
                    // Expects {"resultCode":{"url":...}}. A parse error closes the loading dialog
                    // and says 加载失败.
                    JSONObject json = new JSONObject(obj.toString());
                json.getJSONObject("resultCode");
                playrule = json.getJSONObject("resultCode").getString("url");
                ProgressDialogUtil.dismiss(this);
                    // For example, a returned url of "rule.html" loads SERVER +
                    // "public/rule.html".
                    mWebView.loadUrl(NetworkConstants.SERVER + "public/" + playrule);
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtil.dismiss(this);
                    makeText("加载失败");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case 0: {
                // Closes any loading dialog for the play-rule request before the base class
                // handles the failure.
                ProgressDialogUtil.dismiss(this);
                break;
            }
        }
        super.faieldHandle(obj, netNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; nothing may use mWebView after this.
        mWebView.destroy();
    }

    /**
     * WebViewClient是辅助WebView处理各种通知、请求等事件的
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView web, String url) {
            //返回值是true的时候调用网页若有错误只能自己处理，false是只要有错误，直接就显示打不开此网页
            ProgressDialogUtil.showLoading(TVWebAcivity. this);
            web.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialogUtil.dismiss(TVWebAcivity.this);
            // Sets JavaScript on again each time a page starts and finishes, matching the setting
            // made in initWebView.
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
            super.onReceivedError(view, errorCode, description, failingUrl);//各种错误信息
        }
    }
}
