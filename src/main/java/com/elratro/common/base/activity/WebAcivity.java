/*
 * Shows one web page in a WebView, picked by an integer intent extra. Each page is a bundled
 * asset, a server base URL with a fixed path, a URL passed in the intent, or, for one page, a path
 * fetched from a play-rule request whose reply arrives in successHandle. The phone icon opens a
 * confirm dialog that places a call; when CALL_PHONE is missing it requests it and retries from
 * onRequestPermissionsResult. MyWebViewClient shows a loading dialog on each intercepted
 * navigation and dismisses it when a page finishes, passing non-http schemes to other apps.
 */
package com.elratro.common.base.activity;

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

public class WebAcivity extends BaseActivity{
	private WebView mWebView;

	/**
	 * Passed to requestPermissions for CALL_PHONE; onRequestPermissionsResult matches on it to
	 * retry the call.
	 */
	public static final int REQUEST_CODE=0;
	private CookieManager cookie;
	/**
	 * Path read from the play-rule reply, appended to SERVER + "public/" to form the loaded URL.
	 */
	private String playrule;
	private ImageView phone_contact;
	private LiveRoomListBean bean;
	private String phone;

	RelativeLayout rl_layout;
	/**
	 * Page selector read from the "webUrl" extra; initWebView reads it, and 17 skips the explicit
	 * cache-mode call.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		type =getIntent().getIntExtra("webUrl",0);
		phone = getIntent().getStringExtra("phone");
		bean = (LiveRoomListBean) getIntent().getSerializableExtra("bean");
		// initView must run first: it finds mWebView and phone_contact, which initData uses, and
		// initWebView reads type, which is set above.
		initView();
		initData();
	}

	private void initView() {
		rl_layout=(RelativeLayout)findViewById(R.id.rl_title);
		mWebView=(WebView)findViewById(R.id.webview);
		phone_contact=(ImageView)findViewById(R.id.phone_contact);
		phone_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(phone);
			}
		});
		setTitleImg(0, getIntent().getStringExtra("title"), 0);
		initWebView();
	}

	/**
	 * Returns at once for a null or empty number; otherwise asks for confirmation and, on OK,
	 * either starts ACTION_CALL or, without CALL_PHONE, requests it and closes the dialog.
	 */
	private void callPhone(final String tel){
		if (tel == null || TextUtils.isEmpty(tel)) {
			return;
		}
		new DialogCommen(this).setMessage(tel).setTitle("服务电话")
				.setDialogClick("确定", "取消", new DialogCommen.DialogClick(){

					@Override
					public void okClick(DialogCommen dialogCommen) {
						if(tel!=null) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
						// ACTION_CALL needs CALL_PHONE at runtime; both branches below request it
						// with the same code.
						if (ActivityCompat.checkSelfPermission(WebAcivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(WebAcivity.this,
									Manifest.permission.CALL_PHONE)) {
								ActivityCompat.requestPermissions(WebAcivity.this,
										new String[]{Manifest.permission.CALL_PHONE},
										REQUEST_CODE);
							} else {
								ActivityCompat.requestPermissions(WebAcivity.this,
										new String[]{Manifest.permission.CALL_PHONE},
										REQUEST_CODE);
							}
							dialogCommen.dismiss();
							// Returning here keeps the call intent from starting before the
							// permission is granted.
							return;
						} else {
							startActivity(intent);
						}
						}
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	/**
	 * Only a grant for REQUEST_CODE re-runs callPhone with the stored number, so the user confirms
	 * again; a denial or an empty result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callPhone(phone);
				}
			}
			break;

		}
	}


	/**
	 * Enables JavaScript, turns off file access, and fits the page to the screen width with wide
	 * viewport and overview mode; built-in zoom stays on, with the on-screen controls hidden from
	 * Honeycomb up.
	 */
	private  void initWebView(){
		cookie = CookieManager.getInstance();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if(type != 17) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSavePassword(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setDisplayZoomControls(false);
		}

		// Sends every navigation through MyWebViewClient, which keeps web links in this WebView
		// and drives the loading dialog.
		mWebView.setWebViewClient(new MyWebViewClient());
	}
	
	/**
	 * Maps the extra to a page: 1 and 2 are bundled assets, 3 is AppConfig.murl, 5–8 and 10 are
	 * under API_URL_COMMUNITY, 11 and 18–21 under API_URL_MALL, 12–17 the raw "url" extra, and 22
	 * under SERVER. Case 9 loads nothing until the play-rule reply arrives. Any other value,
	 * including the default 0, leaves the WebView blank.
	 */
	private void initData() {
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
			case 5:
				mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getscore");
				break;
			case 6:
				mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+"public/getnotice");
				break;
			case 7:
				mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY +"public/getcredit");
				break;
			case 8:
				mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY +"public/getpostnotice");
				break;
			case 9:
				// successHandle and faieldHandle act on netNum 0, the value passed here.
				HomeModule.getInstance().getPlayRule(new ResultHandler(0));
				break;
			case 10:
				// Here the "url" extra is a path appended to the community base, while cases 12–17
				// load it as a full URL.
				mWebView.loadUrl(NetworkConstants.API_URL_COMMUNITY+getIntent().getStringExtra("url"));
				break;
			case 11:
				// Only case 11 makes the phone icon visible in this code.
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
				mWebView.loadUrl(NetworkConstants.API_URL_MALL +"oneGradTreasure/toHelp");
				break;
			case 19:
				mWebView.loadUrl(NetworkConstants.API_URL_MALL +"oneGradTreasure/toUserXy");
				break;
			case 20:
				mWebView.loadUrl(NetworkConstants.API_URL_MALL +"product/eggH5");
				break;
			case 21:
				mWebView.loadUrl(NetworkConstants.API_URL_MALL +"oneGradTreasure/oneH5");
				break;
			case 22:
				mWebView.loadUrl(NetworkConstants.SERVER + "h5/toH5");
				break;

		}
	}

	
	private class MyWebViewClient extends WebViewClient{
		
		/**
		 * All cases show the loading dialog first; onPageFinished dismisses it. mailto, geo and
		 * tel go to ACTION_VIEW. Any other non-http(s) scheme, such as "intent:", is also offered
		 * to ACTION_VIEW, and false is returned if that throws. http and https load in this
		 * WebView with true returned.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView web, String url) {
			ProgressDialogUtil.showLoading(WebAcivity.this);
			boolean result = true;
			// 判断请求的是否为邮箱或者电话
			if ((url != null && url.startsWith("mailto:")) || url.startsWith("geo:")
					|| url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				result = true;
			} else if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url.trim());
					intent.setData(content_url);
					startActivity(intent);
					result = true;
				} catch (Exception e) {

					// Returning false lets the WebView try to load the URL itself.
					result = false;
				}

			} else {
				// The URL is loaded here and result stays true, so the WebView skips its own load.
				web.loadUrl(url);
			}

			return result;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			ProgressDialogUtil.dismiss(WebAcivity.this);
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

	/**
	 * For netNum 0, parses {"resultCode":{"url":...}} and loads SERVER + "public/" + url; for
	 * example, url "rule.html" loads SERVER + "public/rule.html". If parsing fails, the dialog is
	 * dismissed and makeText is called with a load-failed message.
	 */
	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
			case 0:
				try {
					JSONObject json = new JSONObject(obj.toString());
					json.getJSONObject("resultCode");
					playrule =json.getJSONObject("resultCode").getString("url");
					ProgressDialogUtil.dismiss(this);
					mWebView.loadUrl(NetworkConstants.SERVER + "public/"+playrule);
				} catch (Exception e) {
					e.printStackTrace();
					ProgressDialogUtil.dismiss(this);
					makeText("加载失败");
				}
				break;
		}
	}

	/**
	 * Dismisses the loading dialog for the play-rule request (netNum 0), then hands every netNum
	 * to the base class.
	 */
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
		super.onDestroy();
		mWebView.destroy();
	}

}
