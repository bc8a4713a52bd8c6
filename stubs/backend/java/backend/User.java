package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** A user as kept in memory; seeded users come from data.json with these field names. */
final class User {
    String id = "";
    String accountId = "";
    String mobile = "";
    String password = "";
    String token = "";
    String nickName = "";
    String portrait = "";
    String sex = "0";
    String province = "";
    String provinceId = "";
    String city = "";
    String cityId = "";
    String country = "";
    String countryId = "";
    String bind = "0";
    /** "1" for a phone account, else the oauthType. */
    String type = "1";
    String grade = "1";
    String score = "0";
    String credit = "100";
    String wealth = "0";
    String todayScore = "0";
    String applyscore = "0";
    /** the balance that pays for orders */
    String money = "0";
    /** the part of the balance held for unfinished orders */
    String frozenMoney = "0";
    String parentId = "";
    /** The third party's uid for an OAuth account. */
    String oauthId = "";
    String deviceId = "";
    String pushToken = "";
    /** Where the app last was (product/updateAddress). */
    String locProvince = "";
    String locCity = "";
    String locCounty = "";

    /** The user object every call answers; the token is shown to its owner only. */
    Map<String, Object> toJson(boolean self) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("accountId", accountId);
        m.put("account", mobile);
        m.put("mobile", mobile);
        m.put("token", self ? token : "");
        m.put("nickName", nickName);
        m.put("nickname", nickName);
        m.put("portrait", portrait);
        m.put("imgUrl", portrait);
        m.put("headPic", portrait);
        m.put("sex", sex);
        m.put("province", province);
        m.put("provinceId", provinceId);
        m.put("city", city);
        m.put("cityId", cityId);
        m.put("country", country);
        m.put("countryId", countryId);
        m.put("bind", bind);
        m.put("type", type);
        m.put("grade", grade);
        m.put("score", score);
        m.put("credit", credit);
        m.put("wealth", wealth);
        m.put("todayScore", todayScore);
        m.put("applyscore", applyscore);
        return m;
    }
}
