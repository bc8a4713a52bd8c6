package backend;

import com.google.gson.JsonObject;

import java.util.Collections;

/** Account calls: nonce, SMS code, register, logins, logout, user info and update, upload token. */
final class AccountCalls {
    private AccountCalls() {
    }

    /** Account calls added after Backend.routes(); Backend.routes() calls this. */
    static void routes(Backend b) {
        b.on("api/user/resetpassword", AccountCalls::resetPassword);
    }

    /** api/public/getnonce (uname): a fresh nonce for that name, good for one use. */
    static Object getNonce(Req r) {
        String nonce = Store.random(8);
        r.store.nonces.put(r.str("uname"), nonce);
        return Collections.singletonMap("nonce", nonce);
    }

    /** api/user/sendcode (sign = {mobile, codeSign, type, source}): sends a 6-digit SMS code. */
    static Object sendCode(Req r) throws ApiError {
        JsonObject s = Sign.open(r);
        String mobile = Sign.get(s, "mobile");
        String nonce = r.store.nonces.remove(mobile);
        if (mobile.isEmpty() || nonce == null || !nonce.equals(Sign.get(s, "codeSign"))) {
            throw ApiError.of("验证码发送失败，请重试");
        }
        String code = Store.digits(6);
        r.store.smsCodes.put(mobile, code);
        r.store.smsOutbox.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return null;
    }

    /** api/user/register (parentId, mobile, code, password, nickname). */
    static Object register(Req r) throws ApiError {
        String mobile = r.str("mobile");
        String code = r.store.smsCodes.get(mobile);
        if (code == null || !code.equals(r.str("code"))) {
            throw ApiError.of("验证码错误");
        }
        if (r.store.find(u -> "1".equals(u.type) && u.mobile.equals(mobile)) != null) {
            throw ApiError.of("该手机号已注册");
        }
        r.store.smsCodes.remove(mobile);
        User u = new User();
        u.mobile = mobile;
        u.password = r.str("password");
        u.nickName = r.str("nickname").isEmpty() ? mobile : r.str("nickname");
        u.parentId = r.str("parentId");
        r.store.add(u);
        return null;
    }

    /** api/user/resetpassword (mobile, code, password): the SMS code sent to the phone sets its password. */
    static Object resetPassword(Req r) throws ApiError {
        String mobile = r.str("mobile");
        String code = r.store.smsCodes.get(mobile);
        if (code == null || !code.equals(r.str("code"))) {
            throw ApiError.of("验证码错误");
        }
        User u = r.store.find(x -> "1".equals(x.type) && x.mobile.equals(mobile));
        if (u == null) {
            throw ApiError.of("该手机号未注册");
        }
        r.store.smsCodes.remove(mobile);
        u.password = r.str("password");
        return null;
    }

    /** api/user/login (sign = {uname, password, deviceId, nonce, pushToken, source}). */
    static Object login(Req r) throws ApiError {
        JsonObject s = Sign.open(r);
        String uname = Sign.get(s, "uname");
        String nonce = r.store.nonces.remove(uname);
        if (nonce == null || !nonce.equals(Sign.get(s, "nonce"))) {
            throw ApiError.of("请求已失效，请重试");
        }
        User u = r.store.find(x -> "1".equals(x.type) && (x.mobile.equals(uname) || x.accountId.equals(uname)));
        if (u == null || !u.password.equals(Sign.get(s, "password"))) {
            throw ApiError.of("用户名或密码错误");
        }
        return signedIn(r, u, s);
    }

    /** api/user/oauthlogin (sign = {oauthType, nickName, accountId, pic, parentId, groupId, ...}). */
    static Object oauthLogin(Req r) throws ApiError {
        JsonObject s = Sign.open(r);
        String type = Sign.get(s, "oauthType");
        String uid = Sign.get(s, "accountId");
        if (type.isEmpty() || uid.isEmpty()) {
            throw ApiError.of("授权失败");
        }
        User u = r.store.find(x -> x.type.equals(type) && x.oauthId.equals(uid));
        if (u == null) {
            u = new User();
            u.type = type;
            u.oauthId = uid;
            u.nickName = Sign.get(s, "nickName");
            u.portrait = Sign.get(s, "pic");
            u.parentId = Sign.get(s, "parentId");
            r.store.add(u);
        }
        return signedIn(r, u, s);
    }

    private static Object signedIn(Req r, User u, JsonObject s) {
        r.store.newToken(u);
        u.deviceId = Sign.get(s, "deviceId");
        if (!Sign.get(s, "pushToken").isEmpty()) {
            u.pushToken = Sign.get(s, "pushToken");
        }
        return u.toJson(true);
    }

    /** api/user/logout (token): the token stops working. */
    static Object logout(Req r) {
        if (r.param("token") != null) {
            r.store.dropToken(r.param("token"));
        }
        return null;
    }

    /** api/user/getuserinfo (token, uid or accountId): that user, or the token's user. */
    static Object getUserInfo(Req r) throws ApiError {
        User me = r.userOrNull();
        String uid = r.str("uid");
        String accountId = r.str("accountId");
        User u;
        if (!uid.isEmpty()) {
            u = r.store.userById(uid);
        } else if (!accountId.isEmpty()) {
            u = r.store.find(x -> x.accountId.equals(accountId));
        } else if (me != null) {
            u = me;
        } else {
            throw ApiError.badToken();
        }
        if (u == null) {
            throw ApiError.of("用户不存在");
        }
        return u.toJson(u == me);
    }

    /** api/user/update (token, nickname, headPic, sex, city, cityId, ...): sets the given ones. */
    static Object update(Req r) throws ApiError {
        User u = r.user();
        if (r.param("nickname") != null) {
            u.nickName = r.param("nickname");
        }
        // The app sends headPic "" when no new picture was chosen.
        if (r.param("headPic") != null && !r.param("headPic").isEmpty()) {
            u.portrait = r.param("headPic");
        }
        if (r.param("sex") != null) {
            u.sex = r.param("sex");
        }
        if (r.param("province") != null) {
            u.province = r.param("province");
        }
        if (r.param("provinceId") != null) {
            u.provinceId = r.param("provinceId");
        }
        if (r.param("city") != null) {
            u.city = r.param("city");
        }
        if (r.param("cityId") != null) {
            u.cityId = r.param("cityId");
        }
        if (r.param("country") != null) {
            u.country = r.param("country");
        }
        if (r.param("countryId") != null) {
            u.countryId = r.param("countryId");
        }
        return u.toJson(true);
    }

    /** api/img/getToken (token): an upload token for img/upload. */
    static Object uploadToken(Req r) throws ApiError {
        User u = r.user();
        String t = Store.random(12);
        r.store.uploadTokens.put(t, u.id);
        return Collections.singletonMap("token", t);
    }
}
