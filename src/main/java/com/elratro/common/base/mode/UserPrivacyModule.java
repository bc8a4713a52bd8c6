/*
 * Keeps the signed-in user's session in one private preferences file and is the only writer of its
 * keys. Load hands out a UserPrivacy that reads the same preferences when its getters are called,
 * so it sees later saves. A login first calls save with the whole profile and then
 * UpdateGradeScore with grade and score. Editing the profile calls saveUpdate, a new portrait
 * calls UpdateimgUrl, and execute(LOGOUT) wipes the file and the token held in App.
 */
package com.elratro.common.base.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.elratro.common.base.App;
import com.elratro.common.base.mode.intercepter.UserPrivacy;

/**
 * Keeps the signed-in user's session in the app's private preferences, so it outlives a restart.
 */
public class UserPrivacyModule {
    /** execute(LOGOUT) forgets the session. */
    public static final int LOGOUT = 258;
    private static final String NAME = "user_privacy";
    private Handler handler;
    private SharedPreferences sp;

    public UserPrivacyModule(Handler handler) {
        this.handler = handler;
        // Every instance opens the file by the same name, so a save through one instance is seen
        // by a UserPrivacy obtained from another.
        this.sp = App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a live view over the preferences, not a snapshot taken now.
     */
    public UserPrivacy Load() {
        return new UserPrivacy(sp);
    }

    public void save(String id, String account, String password, String token, String accountId,
                     String nickName, String portrait, String sex, String province, String provinceId,
                     int loginStatue, String city, String cityId, String country, String countryId,
                     String bind, String type) {
        // All keys go in one commit, which writes at once, so a Load right after sees them; a null
        // String removes its key, and UserPrivacy then reads it as "".
        sp.edit().putString("id", id).putString("account", account).putString("password", password)
                .putString("token", token).putString("accountId", accountId).putString("nickName", nickName)
                .putString("portrait", portrait).putString("sex", sex).putString("province", province)
                .putString("provinceId", provinceId).putInt("loginStatue", loginStatue).putString("city", city)
                .putString("cityId", cityId).putString("country", country).putString("countryId", countryId)
                .putString("bind", bind).putString("type", type).commit();
    }

    /**
     * Only profile fields change here; id, account, password, token, accountId, loginStatue, type,
     * grade and score keep their saved values.
     */
    public void saveUpdate(String nickName, String portrait, String sex, String city, String cityId,
                           String country, String countryId, String province, String provinceId, String bind) {
        sp.edit().putString("nickName", nickName).putString("portrait", portrait).putString("sex", sex)
                .putString("city", city).putString("cityId", cityId).putString("country", country)
                .putString("countryId", countryId).putString("province", province)
                .putString("provinceId", provinceId).putString("bind", bind).commit();
    }

    /**
     * Grade and score are written apart from save, so save alone leaves the old ones in place.
     */
    public void UpdateGradeScore(String grade, String score) {
        sp.edit().putString("grade", grade).putString("score", score).commit();
    }

    public void UpdateimgUrl(String portrait) {
        sp.edit().putString("portrait", portrait).commit();
    }

    /**
     * what is unboxed for the comparison, so it must not be null; any value other than LOGOUT does
     * nothing.
     */
    public void execute(Integer what) {
        if (what == LOGOUT) {
            // Removes every key, grade and score included, so each UserPrivacy getter then returns
            // "" and getLoginStatue returns "0".
            sp.edit().clear().commit();
            App.getInstance().setToken("");
        }
    }
}
