/*
 * Drives the sign-in screen. Password sign-in first asks the server for a nonce (reply 3), then
 * sends the username, password, device id, nonce and push token as AES-encrypted, URL-encoded JSON
 * (reply 0). Social sign-in authorises a platform through the Umeng SDK, fetches its profile and
 * posts it the same way (reply 1). The number given to each ResultHandler comes back into
 * successHandle as netNum and picks the next step there. On a sign-in reply the activity records
 * the sign-in for analytics, reports the located province, city and county when a token exists,
 * then closes. A version check is also sent from onCreate.
 */
package com.elratro.module.main.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.elratro.common.utils.AES;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.dialog.UpdateAppDialog;
import com.umeng.analytics.MobclickAgent;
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

/**
 * Every server reply lands in successHandle or faieldHandle, keyed by the number passed to
 * ResultHandler: 0 password sign-in, 1 social sign-in, 3 nonce, 4 address update and GET_VERSION.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * SharedPreferences file holding the last username, written at the nonce step and read by
     * initContent to prefill the field.
     */
    private static final String NAME = "user_name.os";
    private TextView tv_register;
    private EditText username;
    private EditText password;
    private RelativeLayout lg_weixin;
    private RelativeLayout lg_taobao;
    private RelativeLayout lg_qq;
    private TextView forget_psw;
    private Button login;
    private String loginStatue;

    private String bind;

    private static final String APPKEY = "appkey";
    private static final String PASSWORD = "password";
    private static final String USER_ID = "userId";
    private UserPrivacy userPrivacy;
    public static final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";
    private LinearLayout root_layout;
    private static final int GUEST = 1;
    /**
     * Request code for ThirdPartyLoginActivity; onActivityResult closes this screen with RESULT_OK
     * when that screen returns RESULT_OK under this code.
     */
    private static final int FROM_LOGIN = 2;

    /**
     * Umeng social service shared by initShares, both OAuth steps and onActivityResult, which
     * forwards SSO results to it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private RelativeLayout lg_sina;

    /**
     * Gson serialises these fields by name into the encrypted request body. Password sign-in fills
     * uname, password, nonce and pushToken; social sign-in fills the profile group. Fields left
     * null are dropped by Gson's default settings, so each request carries only its own group plus
     * deviceId and source.
     */
    static class JsonRequestParams {

        String uname;
        String password;
        String deviceId;
        String nonce;
        String source;
        String pushToken;


        String nickName;
        String pic;
        String oauthType;
        String accountId;
        String parentId;
        String groupId;

    }

    /**
     * netNum for the upgrade reply; it must stay distinct from 0, 1, 3 and 4, which the switch
     * also handles.
     */
    public static final int GET_VERSION = 9;

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Stored user data is reloaded on every reply, so bind and loginStatue reflect whatever
        // the last save wrote, including the blank save made before social sign-in.
        UserPrivacyModule module = new UserPrivacyModule(new Handler());
        userPrivacy = module.Load();
        bind = userPrivacy.getBind();
        loginStatue = userPrivacy.getLoginStatue();
        switch (netNum) {
            // Reply to the social sign-in sent from getUserInfo. Unlike case 0 it also re-enables
            // the social buttons and shows a success message.
            case 1:
                ProgressDialogUtil.dismiss(this);

                setAllEnableTrue();// 登陆成功
                showText("登录成功");
                MobclickAgent.onProfileSignIn(new UserPrivacyModule(new Handler()).Load().getAccountId());
                // The location is reported only for a non-empty token; otherwise the screen just
                // closes.
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0){
                    String locationCity = App.getInstance().getLocationCity();
                    String locationCounty = App.getInstance().getLocationDistrict();
                    String LocationAddress = App.getInstance().getLocationAdress();
                    // Strips the suffix from the city name; replace removes every occurrence, so
                    // "AB市" becomes "AB".
                    if (locationCity.contains("市")) {
                        locationCity = locationCity.replace("市", "");
                    }
                    if (locationCity.contains("地区")) {
                        locationCity = locationCity.replace("地区", "");
                    }

                    // With no district known, the county is cut from the full address. Example: 市
                    // at index 3 and 县 at index 6 give begin 4 and end 7, so substring(4, 7) takes
                    // the three characters after 市, ending with 县. With neither present, begin and
                    // end are both 0 and the county becomes an empty string.
                    if (StringUtils.isEmpty(locationCounty)){
                        int begin = LocationAddress.indexOf("市") + 1;
                        int end = LocationAddress.indexOf("县") + 1;
                        // With 市 but no 县, end < begin and the county stays as it was
                        if (end >= begin) {
                            locationCounty = LocationAddress.substring(begin, end);
                        }
                    }
                    // The reply to this update comes back as netNum 4, which the switch passes to
                    // default and ignores.
                    if (App.getInstance().getLocationProvince() != null && App.getInstance().getLocationProvince().length() > 0){
                        HomeModule.getInstance().updateAddress(new ResultHandler(4), App.getInstance().getmProvince(), locationCity, locationCounty);
                    }
                }

                finish();
                break;
            // Reply to the password sign-in sent at the nonce step. It runs the same analytics and
            // address steps as case 1 but neither re-enables the buttons nor shows a message,
            // since finish follows.
            case 0:
                ProgressDialogUtil.dismiss(this);
                MobclickAgent.onProfileSignIn(new UserPrivacyModule(new Handler()).Load().getAccountId());
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0){
                    String locationCity = App.getInstance().getLocationCity();
                    String locationCounty = App.getInstance().getLocationDistrict();
                    String LocationAddress = App.getInstance().getLocationAdress();
                    if (locationCity.contains("市")) {
                        locationCity = locationCity.replace("市", "");
                    }
                    if (locationCity.contains("地区")) {
                        locationCity = locationCity.replace("地区", "");
                    }

                    if (StringUtils.isEmpty(locationCounty)){
                        int begin = LocationAddress.indexOf("市") + 1;
                        int end = LocationAddress.indexOf("县") + 1;
                        // With 市 but no 县, end < begin and the county stays as it was
                        if (end >= begin) {
                            locationCounty = LocationAddress.substring(begin, end);
                        }
                    }
                    if (App.getInstance().getLocationProvince() != null && App.getInstance().getLocationProvince().length() > 0){
                        HomeModule.getInstance().updateAddress(new ResultHandler(4), App.getInstance().getmProvince(), locationCity, locationCounty);
                    }
                }

                finish();
                break;
            // The dialog appears only when "update" is exactly "Yes"; optString yields "" for a
            // missing key, so a reply without it shows nothing.
            case GET_VERSION:
                JSONObject version = (JSONObject) obj;
                String update = version.optString("update");
                if (update.equals("Yes")) {
                    String update_log = version.optString("update_log");
                    String path = version.optString("path");
                    String versionName = version.optString("versionName");
                    new UpdateAppDialog(this, update_log, path, versionName)
                            .show();
                }
                break;
            // The nonce has arrived. The credentials and username are saved before the encrypted
            // sign-in request is built, so the prefill in initContent holds this name even if the
            // request fails.
            case 3:

                String nonce = (String) obj;
                UserPrivacyModule module1 = new UserPrivacyModule(new Handler());
                // Saved untrimmed, while the request below sends trimmed values.
                module1.save("", username.getText().toString(), password.getText().toString(), "", "", "", "", "", "", "", 0, "", "", "", "", "", "");
                SharedPreferences setting = getSharedPreferences(NAME,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = setting.edit();
                edt.putString("user_name", username.getText().toString());
                // commit writes synchronously, so the name is on disk before the network call
                // starts.
                edt.commit();
                try {
                    String KEY_DECRYPT = "YOUR_AES_KEY";
                    JsonRequestParams jsonRequestParams = new JsonRequestParams();
                    jsonRequestParams.uname = username.getText().toString().trim();
                    jsonRequestParams.password = password.getText().toString().trim();
                    jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
                    jsonRequestParams.nonce = nonce;
                    jsonRequestParams.pushToken = App.getInstance().getPushToken();
                    jsonRequestParams.source = "android";
                    Gson gson = new Gson();
                    String jsonRequestParamsString = gson.toJson(jsonRequestParams);
                    // The JSON is encrypted with the shared key and then URL-encoded, so the
                    // ciphertext can travel as a request parameter. URLEncoder.encode without a
                    // charset uses the platform default.
                    String encyString = AES.encrypt(jsonRequestParamsString, KEY_DECRYPT);
                    UserModule.getInstance()
                            .loginSDH(
                                    new ResultHandler(0),
                                    URLEncoder.encode(encyString.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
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
    }

    /**
     * Registers the platform handlers with the social SDK. onCreate calls this before initContent,
     * so the handlers exist before any button can start authorisation.
     */
    private void initShares() {
        // weixin share
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        String qq_Id = "YOUR_QQ_APP_ID";
        String qq_key = "YOUR_QQ_APP_KEY";
        // qqso share
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qq_Id, qq_key);
        qqSsoHandler.addToSocialSDK();
        // sina
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * The oauthType code ("2", "4" or "5", set in onClick) travels on to getUserInfo, where it
     * picks which profile keys are read and is sent to the server.
     */
    private void login(final SHARE_MEDIA platform, final String oauthType) {

        UserPrivacyModule module = new UserPrivacyModule(new Handler());
        // The blank save clears any stored credentials before another account signs in.
        module.save("", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "");

        // The buttons stay disabled until error, cancel, a missing uid, a non-200 profile reply, a
        // successful sign-in or onResume re-enables them.
        setAllEnableFalse(); // 防止多次点击
        mController.doOauthVerify(this, platform,
                new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        // 请求额开始 onStart
                    }

                    @Override
                    public void onError(SocializeException e,
                                        SHARE_MEDIA platform) {
                        setAllEnableTrue();// 登陆失败
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // The loading dialog shown here is dismissed by setAllEnableTrue or by the
                        // reply handlers.
                        ProgressDialogUtil.showLoading(LoginActivity.this);
                        String uid = value != null ? value.getString("uid") : null;
                        // The platform uid becomes accountId in the request, so authorisation
                        // without one counts as failure.
                        if (value != null && !TextUtils.isEmpty(uid)) {
                            getUserInfo(platform, oauthType, uid);
                        } else {
                            setAllEnableTrue();// 登陆失败
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        // 请求取消,返回
                        setAllEnableTrue();// 登陆失败
                    }

                });

    }

    private void getUserInfo(final SHARE_MEDIA platform, final String oauthType, final String uid) {
        mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {

            @Override
            public void onStart() { // 开始onStart
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 proceeds; any other status re-enables the buttons.
                if (status == 200) {
                    String screen_name = "";
                    String profile_image_url = "";

                    // Codes "5" and "4" read screen_name and profile_image_url, while "2" reads
                    // nickname and headimgurl. Any other code sends empty strings.
                    if ("5".equals(oauthType)){// 新浪微博
                         screen_name = info.get("screen_name").toString();
                         profile_image_url = info.get("profile_image_url").toString();

                    }
                    if ("4".equals(oauthType)) {// qq
                        screen_name = info.get("screen_name").toString();
                        profile_image_url = info.get("profile_image_url").toString();
                    } else if ("2".equals(oauthType)) {// 微信
                        screen_name = info.get("nickname").toString();
                        profile_image_url = info.get("headimgurl").toString();
                    }

                    String KEY_DECRYPT = "YOUR_AES_KEY";
                    try {
                        JsonRequestParams jsonRequestParams = new JsonRequestParams();
                        jsonRequestParams.oauthType = oauthType;
                        jsonRequestParams.nickName = screen_name;
                        jsonRequestParams.accountId = uid;
                        jsonRequestParams.pic = profile_image_url;
                        // parentId and groupId are always sent as "0" from this screen.
                        jsonRequestParams.parentId = "0";
                        jsonRequestParams.groupId = "0";
                        jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
                        jsonRequestParams.pushToken = App.getInstance().getPushToken();
                        jsonRequestParams.source = "android";
                        Gson gson = new Gson();
                        String jsonRequestParamsString = gson.toJson(jsonRequestParams);
                        String encyString = AES.encrypt(jsonRequestParamsString, KEY_DECRYPT);
                        // The reply returns as netNum 1 in successHandle.
                        UserModule.getInstance()
                                .oauthlogin(
                                        new ResultHandler(1),
                                        URLEncoder.encode(encyString.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setAllEnableTrue();// 登陆失败
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkVersion();
        setContentView(R.layout.activity_login);
        setTitleImg(R.drawable.ali_feedback_common_back_btn_pressed, "登录", 0);
        initShares();

        initContent();

        // 禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
        // 检查调试设备
        MobclickAgent.setDebugMode( true );
        // Starts the analytics session for the Umeng config with the normal scenario type; page
        // timing is tracked by hand in onResume and onPause.
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APPKEY", "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(App.getInstance().getPackageName()); // 保证 onPageEnd 在onPause
        // 之前调用,因为 onPause
        // 中会保存信息。
        MobclickAgent.onPause(this);
    }

    /**
     * The versionCode is sent to upgrade along with the fixed arguments 1 and 2, and the reply
     * comes back as GET_VERSION. A failure to read package info is only printed, and then no check
     * happens.
     */
    private void checkVersion() {
        String pkName = this.getPackageName();
        String versionName;
        try {
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int code = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            HomeModule.getInstance().upgrade(new ResultHandler(GET_VERSION), code, 1, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts a fixed sample with AES.encrypt, decrypts it again with the same key and discards
     * the result. Any exception from either call propagates to the caller.
     */
    public void getSDHID() throws Exception {
        String testString = "测试原文测试原文测试原文测试原文测试原文测试原文";
        String KEY_DECRYPT = "YOUR_AES_KEY";

        String EncryptedData = AES.encrypt(testString, KEY_DECRYPT);
        AES.decrypt(EncryptedData, KEY_DECRYPT);
    }

    private void initContent() {

        lg_weixin = (RelativeLayout) findViewById(R.id.lg_weixin);
        lg_taobao = (RelativeLayout) findViewById(R.id.lg_taobao);
        lg_qq = (RelativeLayout) findViewById(R.id.lg_qq);
        lg_sina = (RelativeLayout) findViewById(R.id.lg_sina);

        lg_weixin.setOnClickListener(this);
        lg_taobao.setOnClickListener(this);
        lg_qq.setOnClickListener(this);
        lg_sina.setOnClickListener(this);

        username = (EditText) findViewById(R.id.username);
        // Puts the cursor at the end of any text already in the field.
        username.setSelection(username.getText().length());

        password = (EditText) findViewById(R.id.password);
        forget_psw = (TextView) findViewById(R.id.forget_psw);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        forget_psw.setOnClickListener(this);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this); // 登录
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        // 输入法消失的监听事件
        try {
            // Touching the layout outside the fields hides the keyboard. The touch is consumed
            // only when hideSoftInputFromWindow reports that it hid something.
            root_layout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && getCurrentFocus() != null
                            && getCurrentFocus().getWindowToken() != null) {
                        return imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }

        // Prefills the username saved at the nonce step and also passes it to App as the account.
        SharedPreferences sp = getSharedPreferences(NAME, MODE_PRIVATE);

        if (sp != null) {
            String userName = sp.getString("user_name", "");
            if (!TextUtils.isEmpty(userName)) {
                username.setText(userName);
                username.setSelection(username.getText().length());
                App.getInstance().setAccount(userName);
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.forget_psw:// 忘记密码
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("userName", username.getText().toString().trim());
                startActivity(intent);
                break;

            case R.id.tv_register:// 注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login:// 登录

                // Both fields must be non-empty before the nonce request is sent; otherwise a
                // message names the empty field.
                if (TextUtils.isEmpty(username.getText())) {
                    makeText(getString(R.string.usernmae_empty));
                } else if (TextUtils.isEmpty(password.getText())) {
                    makeText(getString(R.string.password_empty));
                } else {

                    try {
                        // The loading dialog stays up across both requests: the nonce reply
                        // (netNum 3) sends the sign-in, and case 0 or faieldHandle dismisses it.
                        ProgressDialogUtil.showLoading(this);
                        HomeModule.getInstance()
                                .getNonce(new ResultHandler(3),
                                        username.getText().toString().trim());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            // The second argument is the oauthType code sent to the server and used by getUserInfo
            // to choose profile keys.
            case R.id.lg_weixin:// 微信登陆
                login(SHARE_MEDIA.WEIXIN, "2");
                break;
            case R.id.lg_taobao:// 淘宝登陆
                // The buttons are disabled before launching; onResume re-enables them if the user
                // comes back without signing in.
                setAllEnableFalse();
                // The authorising screen; its sign-in comes back as FROM_LOGIN
                startActivityForResult(new Intent(this, ThirdPartyLoginActivity.class), FROM_LOGIN);
                break;

            case R.id.lg_qq:// qq 登陆
                login(SHARE_MEDIA.QQ, "4");
                break;

            case R.id.lg_sina:// 新浪
                login(SHARE_MEDIA.SINA, "5");
                break;

            default:
                break;
        }

    }

    private void login() throws Exception {
        UserPrivacyModule module = new UserPrivacyModule(new Handler());
        module.save("", username.getText().toString(), password.getText().toString(), "", "", "", "", "", "", "", 0, "", "", "", "", "", "");
        SharedPreferences setting = getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = setting.edit();
        edt.putString("user_name", username.getText().toString());
        edt.commit();
        try {
            String KEY_DECRYPT = "YOUR_AES_KEY";
            JsonRequestParams jsonRequestParams = new JsonRequestParams();
            jsonRequestParams.uname = username.getText().toString().trim();
            jsonRequestParams.password = password.getText().toString().trim();
            jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
            jsonRequestParams.source = "android";
            Gson gson = new Gson();
            String jsonRequestParamsString = gson.toJson(jsonRequestParams);
            String encyString = AES.encrypt(jsonRequestParamsString, KEY_DECRYPT);
            UserModule.getInstance()
                    .loginSDH(
                            new ResultHandler(0),
                            URLEncoder.encode(encyString.toString(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 使用SSO授权必须添加如下代码
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // A successful sign-in on ThirdPartyLoginActivity passes RESULT_OK on to whoever started
        // this screen and closes it.
        if (requestCode == FROM_LOGIN && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only the four social entries are disabled; the password login button stays clickable.
     */
    private void setAllEnableFalse() {
        lg_weixin.setEnabled(false);
        lg_taobao.setEnabled(false);
        lg_qq.setEnabled(false);
        lg_sina.setEnabled(false);

    }

    /**
     * Also dismisses the loading dialog, so every path that calls this closes the indicator as
     * well.
     */
    private void setAllEnableTrue() {

        lg_weixin.setEnabled(true);
        lg_taobao.setEnabled(true);
        lg_qq.setEnabled(true);
        lg_sina.setEnabled(true);

        ProgressDialogUtil.dismiss(LoginActivity.this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and replaced by a three-way choice, so it never closes the screen
        // directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Hook();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button flushes analytics and kills the process, the neutral one closes only
     * this screen, and the negative one just dismisses the dialog.
     */
    private void Hook() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("退出应用",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        //友盟回调结束
                        MobclickAgent.onKillProcess(LoginActivity.this);
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);
                    }
                });
        builder.setNeutralButton("后退一下",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        finish();
                    }
                });
        builder.setNegativeButton("点错了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                    }
                });
        builder.show();
    }

    @Override
    protected void onResume() {
        // Re-enabling on each resume brings the buttons back after returning from
        // ThirdPartyLoginActivity or the OAuth screen without signing in.
        setAllEnableTrue();
        super.onResume();

        MobclickAgent.onPageStart(App.getInstance().getPackageName());	// 统计页面
        MobclickAgent.onResume(this);
    }

    private String getSDHInfor() {

        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

}
