/*
 * Login screen offering account-and-password login and three social logins, plus links to
 * register, to reset a password and to another login screen. Password login calls getNonce;
 * successHandle case 3 saves the name and password, builds an AES-encrypted JSON body with the
 * nonce and calls loginSDH. That reply, tagged 0, leads to getOpenUserInfo. Social login runs
 * doOauthVerify and getPlatformInfo on the shared mController, then oauthlogin, whose reply,
 * tagged 1, also leads to getOpenUserInfo. The FROM_LOGIN reply ends both paths by returning
 * RESULT_OK and finishing. onCreate also requests a version check, whose reply may open an update
 * dialog.
 */
package com.elratro.module.main.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.UserModule;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.android.volley.VolleyError;
import com.elratro.common.utils.AES;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.dialog.UpdateAppDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyLoginActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";

	private RelativeLayout lg_weixin;
	private RelativeLayout lg_taobao;
	private RelativeLayout lg_qq;
	private RelativeLayout lg_sina;
	private Button login_elratro;
	private EditText username;
	private EditText password;

	private Button login;
	private TextView forget_psw;
	private TextView tv_register;
	/**
	 * Reloaded from UserPrivacyModule at the start of every successHandle call, together with bind
	 * and loginStatue.
	 */
	private UserPrivacy userPrivacy;
	private String bind;
	private String loginStatue;
	private static final int FROM_LOGIN = 2;
	private LinearLayout root_layout;
	/**
	 * Preferences file holding the last user name typed, written on password login and read back
	 * into the field by initContent.
	 */
	private static final String NAME = "user_name.os";

	/**
	 * One social service shared by initShares, the social login path and onActivityResult; the SSO
	 * handler set on its config is the one the activity result is handed to.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void successHandle(Object obj, int netNum) {
		// Runs for every reply before the switch, so userPrivacy, bind and loginStatue reflect the
		// stored data at each step.
		UserPrivacyModule userPrivacyModule = new UserPrivacyModule(
				new Handler());
		userPrivacy = userPrivacyModule.Load();
		bind = userPrivacy.getBind();
		loginStatue = userPrivacy.getLoginStatue();

		switch (netNum) {
		case 0:
			// Password login accepted: fetch the user's info, whose reply arrives as FROM_LOGIN.
			UserModule.getInstance().getOpenUserInfo(new ResultHandler(FROM_LOGIN));
			break;
		case 1:
			// Social login accepted: enable the icons again (which also dismisses the dialog) and
			// fetch the user's info the same way.
			setAllEnableTrue();
			showText("登录成功");
			UserPrivacyModule userPrivacyModule1 = new UserPrivacyModule(new Handler());
			userPrivacyModule1.Load();
			UserModule.getInstance().getOpenUserInfo(new ResultHandler(FROM_LOGIN));
			break;
		case FROM_LOGIN:
			// The signed-in user's info is saved: tell the screen that opened this one
			ProgressDialogUtil.dismiss(this);
			showText("登录成功");
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 3:


			// obj is the nonce from getNonce. The name and password are stored, both in
			// UserPrivacyModule and in the NAME preferences, before the login request is sent, so
			// they stay stored even if login fails.
			String nonce = (String) obj;
			UserPrivacyModule privacyModule = new UserPrivacyModule(new Handler());
			privacyModule.save("", username.getText().toString(), password.getText().toString(), "", "","", "", "","", "",0,"", "", "", "", "", "");


			// 将登录的用户名保存起来
			SharedPreferences sp = getSharedPreferences(NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = sp.edit();
			edt.putString("user_name", username.getText().toString());
			edt.commit();
			// 用手机号和密码请求登录
			try {
				String key = "AES_KEY_PLACEHOLDER";
				// The body carries the nonce and an empty pushToken; social-only fields such as
				// oauthType stay null, and Gson leaves null fields out by default.
				JsonRequestParams jsonRequestParams = new JsonRequestParams();
				jsonRequestParams.uname = username.getText().toString().trim();
				jsonRequestParams.password = password.getText().toString().trim();
				jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
				jsonRequestParams.nonce = nonce;
				jsonRequestParams.pushToken = "";
				jsonRequestParams.source = "android";
				Gson gson = new Gson();
				String jsonRequestParamsString = gson.toJson(jsonRequestParams);
				// Encrypted, then URL-encoded as in the other requests; an exception here only
				// prints a trace, so no login request goes out.
				String inputData = AES.encrypt(jsonRequestParamsString, key);
				UserModule.getInstance().loginSDH(new ResultHandler(0), URLEncoder.encode(inputData.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_VERSION:
			// 获取请求信息
			JSONObject json = (JSONObject) obj;
			// optString gives an empty string for a missing key, so equals cannot throw; only the
			// exact value "Yes" opens the update dialog.
			String update = json.optString("update");
			if (update.equals("Yes")) {
				String message = json.optString("update_log");
				String path = json.optString("path");
				String versionName = json.optString("versionName");
				new UpdateAppDialog(ThirdPartyLoginActivity.this, message, path,
						versionName).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		ProgressDialogUtil.dismiss(this);
		// obj must be a VolleyError; checkError receives it after the dialog is dismissed.
		VolleyError error = (VolleyError) obj;
		checkError(error);
	}

	/**
	 * 授权
	 */
	private void initShares() {

		// 微信登陆
		// 添加微信平台，appId,微信开发者ID,appsecert
		String appId = "WEIXIN_APP_ID_PLACEHOLDER";
		String appSecret = "WEIXIN_APP_SECRET_PLACEHOLDER";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		// Each platform handler must be added before login(media, type) calls doOauthVerify for
		// it; onCreate runs this before the icons get their listeners.
		wxHandler.addToSocialSDK();

		// 添加qq平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "QQ_APP_ID_PLACEHOLDER",
				"QQ_APP_KEY_PLACEHOLDER");
		qqSsoHandler.addToSocialSDK();

		// 添加新浪登陆
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The version check is sent before the layout is set; its reply arrives later as
		// GET_VERSION.
		checkVersion();
		setContentView(R.layout.activity_login_third_party);
		setTitleNames(null, "登录", null);
		initShares();
		initContent();
	}

	/**
	 * 检测版本是否需要升级
	 */
	private void checkVersion() {
		// Sends the installed versionCode with the fixed arguments 1 and 2; any exception only
		// prints a trace and no check is requested.
		String pkName = getPackageName();
		String versionName = "";
		int versionCode = 0;
		try {
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			HomeModule.getInstance().upgrade(new ResultHandler(GET_VERSION), versionCode, 1, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encrypts a fixed text with AES and decrypts it again with the same key; nothing is returned,
	 * so its only outward effect is any exception AES throws.
	 */
	public void getSDHID() throws Exception {
		String inputStr = "测试原文测试原文测试原文测试原文测试原文测试原文";
		String key = "AES_KEY_PLACEHOLDER";
		String inputData = AES.encrypt(inputStr, key);
		String outputStr = AES.decrypt(inputData, key);
	}

	private void initContent() {
		lg_weixin = (RelativeLayout) findViewById(R.id.lg_weixin);
		lg_taobao = (RelativeLayout) findViewById(R.id.lg_taobao);
		lg_qq = (RelativeLayout) findViewById(R.id.lg_qq);
		lg_sina = (RelativeLayout) findViewById(R.id.lg_sina);
		login_elratro = (Button) findViewById(R.id.login_elratro);

		login_elratro.setOnClickListener(this);
		lg_weixin.setOnClickListener(this);
		lg_taobao.setOnClickListener(this);
		lg_qq.setOnClickListener(this);
		lg_sina.setOnClickListener(this);

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		forget_psw = (TextView) findViewById(R.id.forget_psw);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		forget_psw.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		try {
			root_layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
						return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					else
						return false;
				}
			});
		} catch (Exception e) {
		}
		// Fills the name field with the last saved user name and sets it as the App account; an
		// empty saved value leaves both as they are.
		SharedPreferences sp = getSharedPreferences(NAME, Context.MODE_PRIVATE);
		if (sp != null) {
			// 获取保存的用户账号
			String userName = sp.getString("user_name", "");
			if (!TextUtils.isEmpty(userName)) {
				username.setText(userName);
				App.getInstance().setAccount(userName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 忘记密码
		case R.id.forget_psw:
			Intent intent = new Intent(ThirdPartyLoginActivity.this,
					ForgetPasswordActivity.class);
			intent.putExtra("userName", username.getText().toString().trim());
			startActivity(intent);
			break;
		// 注册
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		// 登录
		case R.id.login:
			// Both fields must be non-empty; these checks use the untrimmed text, so
			// whitespace-only input passes here and is trimmed later.
			if (TextUtils.isEmpty(username.getText())) {
				makeText(getString(R.string.usernmae_empty));
				return;
			}
			if (TextUtils.isEmpty(password.getText())) {
				makeText(getString(R.string.password_empty));
				return;
			}
			try {
				// First step of password login; the nonce reply arrives as case 3.
				HomeModule.getInstance().getNonce(new ResultHandler(3), username.getText().toString().trim());

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// <授权>--微信
		case R.id.lg_weixin:
			// The second argument is the oauthType sent to the server and used in getUserInfo to
			// pick field names: "2", "4" and "5" for these three platforms.
			login(SHARE_MEDIA.WEIXIN, "2");
			break;
		case R.id.lg_taobao:// 授权
			// Only disables the social icons; onResume enables them again.
			setAllEnableFalse();
			break;
		case R.id.lg_qq:
			login(SHARE_MEDIA.QQ, "4");
			break;
		case R.id.lg_sina:
			login(SHARE_MEDIA.SINA, "5");
			break;
		// 扫点侯登录
		case R.id.login_elratro:
			Intent intent2 = new Intent(ThirdPartyLoginActivity.this,
					LoginActivity.class);
			startActivity(intent2);
			break;
		}

	}

	/**
	 * Builds the same request as successHandle case 3 but with no nonce or pushToken, and the URL
	 * encoding names UTF-8 explicitly.
	 */
	private void login() throws Exception {

		UserPrivacyModule userPrivacyModule = new UserPrivacyModule(
				new Handler());
		userPrivacyModule.save(
				"",
				username.getText().toString(),
				password.getText()
						.toString(), "","", "", "","", "", "", 0 ,
                "","", "", "", "", "");

		// 将用户信息保存起来
		SharedPreferences sp = getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putString("user_name", username.getText().toString());
		edt.commit();
		// 用手机号和密码请求登录
		try {
			String key = "AES_KEY_PLACEHOLDER";
			JsonRequestParams jsonRequestParams = new JsonRequestParams();
			jsonRequestParams.uname = username.getText().toString().trim();
			jsonRequestParams.password = password.getText().toString().trim();
			jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
			jsonRequestParams.source = "android";
			Gson gson = new Gson();
			String jsonRequestParamsString = gson.toJson(jsonRequestParams);
			String inputData = AES.encrypt(jsonRequestParamsString, key);
			UserModule.getInstance().loginSDH(new ResultHandler(0), URLEncoder.encode(inputData.toString(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// The SSO handler registered for this request code must receive the result so the social
		// SDK can finish authorization and call the listener given to doOauthVerify.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// A RESULT_OK under FROM_LOGIN is passed on to this screen's caller, and this screen
		// closes as well.
		if (requestCode == FROM_LOGIN && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 第三方登录事件
	 * 
	 * @param media
	 * @param oauthType
	 */
	private void login(SHARE_MEDIA media, final String oauthType) {
		// Clears the stored privacy data with empty strings and 0 before a social login, so no
		// earlier account stays saved while it runs.
		UserPrivacyModule userPrivacyModule = new UserPrivacyModule(
				new Handler());
		userPrivacyModule
				.save("", "", "", "","", "", "", "",
						"", "",0, "", "", "", "","", "");
		// 禁止所有图标点击事件
		setAllEnableFalse();
		// The icons stay disabled until one of this listener's outcomes, or getUserInfo, enables
		// them again.
		mController.doOauthVerify(ThirdPartyLoginActivity.this, media,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						showText("授权失败");
						setAllEnableTrue();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Authorization counts only if the bundle holds a non-empty uid; that uid
						// becomes accountId in the social login request.
						String uid = value != null ? value.getString("uid") : null;
						if (value != null && !TextUtils.isEmpty(uid)) {
							// 授权成功
							getUserInfo(platform, oauthType, uid);
						} else {
							showText("授权失败...");
							setAllEnableTrue();
						}

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						showText("授权取消");
						setAllEnableTrue();
					}
				});
	}

	/**
	 * 获取授权平台的用户信息
	 * 
	 * @param platform
	 * @param oauthType
	 * @param uid
	 */
	private void getUserInfo(SHARE_MEDIA platform, final String oauthType,
			final String uid) {
		mController.getPlatformInfo(ThirdPartyLoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Only status 200 counts as success; any other status shows a message and
						// enables the icons again.
						if (status == 200) {

							// Field names differ by platform: "5" and "4" read screen_name and
							// profile_image_url, "2" reads nickname and headimgurl, and any other
							// type sends empty strings.
							String screen_name = "";
							String profile_image_url = "";
							// 微博登陆
							if ("5".equals(oauthType)) {
								screen_name = info.get("screen_name")
										.toString();
								profile_image_url = info.get(
										"profile_image_url").toString();
							}
							// qq登陆
							if ("4".equals(oauthType)) {
								screen_name = info.get("screen_name")
										.toString();
								profile_image_url = info.get(
										"profile_image_url").toString();

							} else if ("2".equals(oauthType)) {
								screen_name = info.get("nickname").toString();
								profile_image_url = info.get("headimgurl")
										.toString();
							}

							String key = "AES_KEY_PLACEHOLDER";
							JsonRequestParams jsonRequestParams = new JsonRequestParams();
							// parentId and groupId are always sent as "0"; password-only fields
							// such as uname stay null and are left out of the JSON.
							jsonRequestParams.oauthType = oauthType;
							jsonRequestParams.nickName = screen_name;
							jsonRequestParams.accountId = uid;
							jsonRequestParams.pic = profile_image_url;
							jsonRequestParams.parentId = "0";
							jsonRequestParams.groupId = "0";
							jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
							jsonRequestParams.pushToken = "";
							jsonRequestParams.source = "android";
							Gson gson = new Gson();
							String jsonRequestParamsString = gson.toJson(jsonRequestParams);
							String inputData = null;
							try {
								inputData = AES.encrypt(jsonRequestParamsString, key);
								// The reply arrives as case 1 of successHandle.
								UserModule.getInstance().oauthlogin(new ResultHandler(1), URLEncoder.encode(inputData.toString()));
							} catch (Exception e) {
								e.printStackTrace();
								showText("登录失败");
								setAllEnableTrue();
							}

						} else {
							showText("获取用户信息失败");
							setAllEnableTrue();
						}
					}
				});
	}

	/**
	 * 禁止所有控件再次点击
	 */
	private void setAllEnableFalse() {
		// Covers the four social icons only; the login button and the text links stay enabled.
		lg_weixin.setEnabled(false);
		lg_taobao.setEnabled(false);
		lg_qq.setEnabled(false);
		lg_sina.setEnabled(false);
	}

	/**
	 * 设置所有控件可以点击
	 */
	private void setAllEnableTrue() {
		lg_weixin.setEnabled(true);
		lg_taobao.setEnabled(true);
		lg_qq.setEnabled(true);
		lg_sina.setEnabled(true);
		// Also dismisses the progress dialog, so every path that enables the icons again also ends
		// the loading state.
		ProgressDialogUtil.dismiss(this);
	}

	@Override
	protected void onResume() {
		// Returning to this screen enables the icons again, including after the taobao tap or a
		// social login left midway.
		setAllEnableTrue();
		super.onResume();
	}

	/**
	 * 获取DeviceID
	 */
	private String getSDHInfor() {
		// getDeviceId needs the READ_PHONE_STATE permission and may return null.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 获取DeviceId
		String szImei = TelephonyMgr.getDeviceId();
		return szImei;
	}

	/**
	 * Reply tag for the version check request.
	 */
	public static final int GET_VERSION = 9;

	/**
	 * Shared body for both login requests: Gson uses the field names as JSON keys, and each
	 * request fills only its own group of fields, leaving the rest null.
	 */
	static class JsonRequestParams {
		//登录接口参数
		String uname; //登录账号
		String password;//密码
		String deviceId;//设备编号
		String pushToken;//推送token
		String nonce;//随机数
		String source;//用户来源

		//第三方登录接口参数
		String oauthType;
		String nickName;// 用户昵称
		String accountId; //第三方账号uid
		String pic;//头像url
		String parentId;
		String groupId;
	}

}
