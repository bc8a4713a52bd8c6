/*
 * A read-only view of the session stored by UserPrivacyModule, with one getter per stored key.
 * Each getter reads the preferences when called, not when the object was built.
 */
package com.elratro.common.base.mode.intercepter;

import android.content.SharedPreferences;

/**
 * The saved session of the signed-in user, as UserPrivacyModule keeps it. A value never saved is "".
 */
public class UserPrivacy {
    private SharedPreferences sp;

    public UserPrivacy(SharedPreferences sp) {
        this.sp = sp;
    }

    private String get(String key) {
        // A missing key yields "" rather than null, so callers can compare without a null check.
        return sp.getString(key, "");
    }

    public String getId() { return get("id"); }
    public String getAccount() { return get("account"); }
    /** A phone account's account is its mobile. */
    public String getMobile() { return get("account"); }
    public String getPassword() { return get("password"); }
    public String getToken() { return get("token"); }
    public String getAccountId() { return get("accountId"); }
    public String getNickName() { return get("nickName"); }
    public String getPortrait() { return get("portrait"); }
    public String getSex() { return get("sex"); }
    public String getProvince() { return get("province"); }
    public String getProvinceId() { return get("provinceId"); }
    /**
     * Stored as an int; it comes back as text, and "0" when never saved or after logout.
     */
    public String getLoginStatue() { return String.valueOf(sp.getInt("loginStatue", 0)); }
    public String getCity() { return get("city"); }
    public String getCityId() { return get("cityId"); }
    public String getCountry() { return get("country"); }
    public String getCountryId() { return get("countryId"); }
    public String getBind() { return get("bind"); }
    public String getType() { return get("type"); }
    /**
     * Written by UpdateGradeScore, not by save.
     */
    public String getGrade() { return get("grade"); }
}
