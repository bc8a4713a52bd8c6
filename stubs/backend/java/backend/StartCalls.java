package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Start-up calls: region flags, the app's place, the version check. */
final class StartCalls {
    private StartCalls() {
    }

    /** What this area keeps (r.store.area("start", State.class)), seeded from start.json. */
    static final class State {
        /** the hot regions of the region chooser, with the keys the app reads */
        List<Map<String, String>> hotRegions = new ArrayList<>();
    }

    /** Start calls added after Backend.routes(); Backend.routes() calls this. */
    static void routes(Backend b) {
        b.on("api/region/getHotRegion", StartCalls::hotRegions);
    }

    /** api/region/getHotRegion: the districts offered at the top of the region chooser. */
    static Object hotRegions(Req r) {
        return r.store.area("start", State.class).hotRegions;
    }

    /** mall/product/ifToShop (cityname, county): the flags of the place, all "0" when unknown. */
    static Object ifToShop(Req r) {
        String city = plain(r.str("cityname"));
        String county = r.str("county").trim();
        Store.Region hit = null;
        for (Store.Region g : r.store.data.regions) {
            if (!plain(g.city).equals(city) || city.isEmpty()) {
                continue;
            }
            if (!g.county.isEmpty() && g.county.equals(county)) {
                hit = g;
                break;
            }
            if (hit == null || (g.county.isEmpty() && !hit.county.isEmpty())) {
                hit = g;
            }
        }
        if (hit == null) {
            hit = new Store.Region();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ifToShop", hit.ifToShop);
        m.put("ifToOne", hit.ifToOne);
        m.put("ifToLife", hit.ifToLife);
        m.put("ifToNear", hit.ifToNear);
        m.put("ifToSb", hit.ifToSb);
        m.put("ifTest", hit.ifTest);
        m.put("backgroundPic", r.fileUrl(hit.backgroundPic));
        return m;
    }

    /** The app drops "市" and "地区" from a city name; so do we. */
    private static String plain(String city) {
        return city.replace("市", "").replace("地区", "").trim();
    }

    /** mall/product/updateAddress (token, provincename, cityname, county, pushToken). */
    static Object updateAddress(Req r) throws ApiError {
        User u = r.user();
        u.locProvince = r.str("provincename");
        u.locCity = r.str("cityname");
        u.locCounty = r.str("county");
        if (r.param("pushToken") != null) {
            u.pushToken = r.param("pushToken");
        }
        return null;
    }

    /** api/version/checkversion (version = the app's versionCode). */
    static Object checkVersion(Req r) {
        Store.Version v = r.store.data.version;
        int have;
        try {
            have = Integer.parseInt(r.str("version").trim());
        } catch (NumberFormatException e) {
            have = 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("update", v.versionCode > have ? "Yes" : "No");
        m.put("update_log", v.update_log);
        m.put("path", r.fileUrl(v.file));
        m.put("versionName", v.versionName);
        return m;
    }
}
