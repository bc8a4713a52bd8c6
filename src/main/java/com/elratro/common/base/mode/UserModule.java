package com.elratro.common.base.mode;

import android.os.Handler;

import com.elratro.common.base.App;
import com.elratro.common.base.mode.intercepter.UserPrivacy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account calls of the login and register screens. A login stores the user's session and puts
 * the token in App, which the whole app reads as "logged in". Replies reach the Handler with what
 * 1 (success) or 2 (failure).
 */
public class UserModule extends VolleyModule {
    private static UserModule instance;

    public static UserModule getInstance() {
        if (instance == null) {
            instance = new UserModule();
        }
        return instance;
    }

    /** Asks for the nonce that signs the SMS code request: the nonce String. */
    public void getSignCode(Handler handler, String phone) {
        HomeModule.getInstance().getNonce(handler, phone);
    }

    /** sign: the encrypted {mobile, codeSign, type, source}; the server sends an SMS code. */
    public void getCheckCode(Handler handler, String sign) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sign", sign);
        new NetRequest(handler, "user/sendcode", map, 1, 2).post(null);
    }

    public void register(Handler handler, String parentId, String mobile, String code, String password, String nickname) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("parentId", parentId);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        map.put("nickname", nickname);
        new NetRequest(handler, "user/register", map, 1, 2).post(null);
    }

    /** A forgotten password: the SMS code sent to mobile sets the new password. */
    public void resetPassword(Handler handler, String mobile, String code, String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        new NetRequest(handler, "user/resetpassword", map, 1, 2).post(null);
    }

    /** sign: the encrypted {uname, password, deviceId, nonce, pushToken, source}. */
    public void loginSDH(Handler handler, String sign) {
        login(handler, "user/login", sign);
    }

    /** sign: the encrypted third-party account {oauthType, nickName, accountId, pic, ...}. */
    public void oauthlogin(Handler handler, String sign) {
        login(handler, "user/oauthlogin", sign);
    }

    private void login(Handler handler, String url, String sign) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sign", sign);
        new NetRequest(handler, url, map, 1, 2).post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return saveUser(result.getJSONObject("resultCode"));
            }
        });
    }

    /** The signed-in user's info, saved into the session: the user JSONObject. */
    public void getOpenUserInfo(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        new NetRequest(handler, "user/getuserinfo", map, 1, 2).get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return saveUser(result.getJSONObject("resultCode"));
            }
        });
    }

    public void logout(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        new NetRequest(handler, "user/logout", map, 1, 2).post(null);
    }

    private JSONObject saveUser(JSONObject user) {
        UserPrivacyModule module = new UserPrivacyModule(new Handler());
        UserPrivacy old = module.Load();
        String token = user.optString("token", App.getInstance().getToken());
        module.save(user.optString("id"), user.optString("account"), old.getPassword(), token,
                user.optString("accountId"), user.optString("nickName"), user.optString("portrait"),
                user.optString("sex"), user.optString("province"), user.optString("provinceId"), 1,
                user.optString("city"), user.optString("cityId"), user.optString("country"),
                user.optString("countryId"), user.optString("bind"), user.optString("type"));
        module.UpdateGradeScore(user.optString("grade"), user.optString("score"));
        App app = App.getInstance();
        app.setToken(token);
        app.setUid(user.optString("id"));
        app.setAccount(user.optString("account"));
        app.accountId = user.optString("accountId");
        return user;
    }
}
