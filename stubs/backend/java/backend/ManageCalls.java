package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The manage area's calls: regions, delivery addresses, ads and their collections, the balance, the
 * invite screen's QR code.
 */
final class ManageCalls {
    private ManageCalls() {
    }

    /** What this area keeps (r.store.area("manage", State.class)). */
    static final class State {
        /**
         * delivery addresses of all users, as the app reads them (keys are the JSON keys of
         * MyAddressBean) plus "uid", "type" ("0" mall, "1" nearby) and "isDefault" ("1"/"0")
         */
        List<Map<String, Object>> addresses = new ArrayList<>();
        /** the region tree: regionId, regionName, parentId ("0" for a province) */
        List<Map<String, Object>> regions = new ArrayList<>();
        /** service areas an address belongs to (NewAddressBean: id, content) */
        List<Map<String, Object>> areas = new ArrayList<>();
        /** ads, with the keys of PandoraDetailBean plus regionId and the list keys */
        List<Map<String, Object>> ads = new ArrayList<>();
        /** collected ads: id, uid, advertisingId, packetId, addTime */
        List<Map<String, Object>> collections = new ArrayList<>();
        /** coupon sign-ups and likes: "aid:uid" */
        List<String> signups = new ArrayList<>();
        List<String> likes = new ArrayList<>();
        long nextId = 1;
    }

    static void routes(Backend b) {
        b.on("api/address/province", ManageCalls::provinces);
        b.on("api/address/region", ManageCalls::regions);
        b.on("api/address/setDefaultAddress", ManageCalls::setDefault);
        b.on("api/address/update", ManageCalls::update);
        b.on("mall/address/add", ManageCalls::add);
        b.on("mall/address/list", ManageCalls::list);
        b.on("mall/address/addressList", ManageCalls::areas);
        b.on("mall/address/del", ManageCalls::del);
        b.on("api/collection/list", ManageCalls::collections);
        b.on("api/collection/add", ManageCalls::collect);
        b.on("api/collection/del", ManageCalls::uncollect);
        b.on("api/advertising/detail", ManageCalls::adDetail);
        b.on("api/advertising/like", ManageCalls::adLike);
        b.on("api/coupon/add", ManageCalls::signUp);
        b.on("api/packet/myadvertising", ManageCalls::adList);
        b.on("api/user/money", ManageCalls::money);
        b.on("api/user/location", ManageCalls::location);
        b.on("qr/api.php", ManageCalls::qr);
    }

    static State state(Req r) {
        return r.store.area("manage", State.class);
    }

    // Regions

    /** api/address/province: the top level of the region tree. */
    static Object provinces(Req r) {
        return children(state(r), "0");
    }

    /** api/address/region (regionId): the regions under it. */
    static Object regions(Req r) throws ApiError {
        if (find(state(r).regions, "regionId", r.str("regionId")) == null) {
            throw ApiError.of("地区不存在");
        }
        return children(state(r), r.str("regionId"));
    }

    private static List<Map<String, Object>> children(State s, String parentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.regions) {
            if (parentId.equals(g.get("parentId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("regionId", g.get("regionId"));
                m.put("regionName", g.get("regionName"));
                out.add(m);
            }
        }
        return out;
    }

    /** api/user/location (token, cityname, county, longitude, latitude): the place's region_id. */
    static Object location(Req r) {
        State s = state(r);
        String city = r.str("cityname").replace("市", "").replace("地区", "").trim();
        Map<String, Object> hit = null;
        for (Map<String, Object> g : s.regions) {
            String name = String.valueOf(g.get("regionName"));
            if (!r.str("county").isEmpty() && name.equals(r.str("county").trim())) {
                hit = g;
                break;
            }
            if (hit == null && !city.isEmpty() && name.replace("市", "").equals(city)) {
                hit = g;
            }
        }
        User u = r.userOrNull();
        if (u != null) {
            u.locCity = r.str("cityname");
            u.locCounty = r.str("county");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("region_id", hit == null ? "" : hit.get("regionId"));
        return m;
    }

    // Addresses

    /** mall/address/addressList (mid, type): the service areas an address can be in. */
    static Object areas(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : state(r).areas) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.get("id"));
            m.put("content", a.get("content"));
            out.add(m);
        }
        return out;
    }

    /** mall/address/list (token, mid, type): the user's addresses of that type. */
    static Object list(Req r) throws ApiError {
        User u = r.user();
        String type = r.str("type").isEmpty() ? "0" : r.str("type");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : state(r).addresses) {
            if (u.id.equals(a.get("uid")) && type.equals(a.get("type"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** mall/address/add (token, name, mobile, manageAddressId, id, address): adds, or edits id. */
    static Object add(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        Map<String, Object> area = find(s.areas, "id", r.str("manageAddressId"));
        if (r.str("name").trim().isEmpty() || r.str("mobile").trim().length() != 11) {
            throw ApiError.of("请填写收货人和手机号码");
        }
        if (area == null) {
            throw ApiError.of("请选择区/街道");
        }
        Map<String, Object> a;
        if (r.str("id").isEmpty()) {
            a = new LinkedHashMap<>();
            a.put("id", String.valueOf(s.nextId++));
            a.put("uid", u.id);
            a.put("type", "0");
            // a user's first address is the default one
            a.put("isDefault", mine(s, u, "0").isEmpty() ? "1" : "0");
            s.addresses.add(a);
        } else {
            a = own(s, u, r.str("id"));
        }
        a.put("name", r.str("name").trim());
        a.put("mobile", r.str("mobile").trim());
        a.put("manageAddressId", area.get("id"));
        a.put("content", area.get("content"));
        a.put("address", r.str("address").trim());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.get("id"));
        return m;
    }

    /** api/address/update (token, id, name, mobile, address): edits an address's fields. */
    static Object update(Req r) throws ApiError {
        Map<String, Object> a = own(state(r), r.user(), r.str("id"));
        for (String k : Arrays.asList("name", "mobile", "address")) {
            if (r.param(k) != null) {
                a.put(k, r.param(k));
            }
        }
        return a.get("id");
    }

    /** api/address/setDefaultAddress (token, addressId): the only default among its type. */
    static Object setDefault(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        Map<String, Object> a = own(s, u, r.str("addressId"));
        for (Map<String, Object> x : mine(s, u, String.valueOf(a.get("type")))) {
            x.put("isDefault", x == a ? "1" : "0");
        }
        return null;
    }

    /** mall/address/del (token, id = comma-joined ids): removes the user's addresses. */
    static Object del(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = Arrays.asList(r.str("id").split(","));
        boolean removed = state(r).addresses.removeIf(a -> u.id.equals(a.get("uid")) && ids.contains(a.get("id")));
        if (!removed) {
            throw ApiError.of("地址不存在");
        }
        return null;
    }

    private static List<Map<String, Object>> mine(State s, User u, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : s.addresses) {
            if (u.id.equals(a.get("uid")) && type.equals(a.get("type"))) {
                out.add(a);
            }
        }
        return out;
    }

    private static Map<String, Object> own(State s, User u, String id) throws ApiError {
        Map<String, Object> a = find(s.addresses, "id", id);
        if (a == null || !u.id.equals(a.get("uid"))) {
            throw ApiError.of("地址不存在");
        }
        return a;
    }

    // Ads and collections

    /** api/packet/myadvertising (token, regionId, pageNumber, pageSize): the region's ads. */
    static Object adList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ad : state(r).ads) {
            if (r.str("regionId").equals(ad.get("regionId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", ad.get("aid"));
                m.put("title", ad.get("title"));
                m.put("pic", ad.get("pics"));
                m.put("img", ad.get("url"));
                m.put("price", ad.get("price"));
                m.put("pref_price", ad.get("money"));
                m.put("sale_num", ad.get("readNum"));
                m.put("ship_address", ad.get("address"));
                out.add(m);
            }
        }
        return page(r, out);
    }

    /** api/advertising/detail (token, aid, adType, deviceId): one ad; each call is one more read. */
    static Object adDetail(Req r) throws ApiError {
        Map<String, Object> ad = ad(r, r.str("aid"));
        ad.put("readNum", String.valueOf(Integer.parseInt(String.valueOf(ad.get("readNum"))) + 1));
        return ad;
    }

    /** api/advertising/like (token, aid, deviceId): one like per user (or device). */
    static Object adLike(Req r) throws ApiError {
        Map<String, Object> ad = ad(r, r.str("aid"));
        User u = r.userOrNull();
        String key = ad.get("aid") + ":" + (u != null ? u.id : "d" + r.str("deviceId"));
        if (state(r).likes.contains(key)) {
            throw ApiError.of("您已经赞过了");
        }
        state(r).likes.add(key);
        ad.put("praiseNum", String.valueOf(Integer.parseInt(String.valueOf(ad.get("praiseNum"))) + 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("praiseNum", ad.get("praiseNum"));
        return m;
    }

    /** api/coupon/add (token, aid): signs the user up for the ad's offer, once. */
    static Object signUp(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> ad = ad(r, r.str("aid"));
        String key = ad.get("aid") + ":" + u.id;
        if (state(r).signups.contains(key)) {
            throw ApiError.of("您已报名");
        }
        state(r).signups.add(key);
        return null;
    }

    /** api/collection/add (token, advertisingId, packetId): collects an ad, once. */
    static Object collect(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        Map<String, Object> ad = ad(r, r.str("advertisingId"));
        for (Map<String, Object> c : s.collections) {
            if (u.id.equals(c.get("uid")) && ad.get("aid").equals(c.get("advertisingId"))) {
                throw ApiError.of("您已收藏过了");
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", String.valueOf(s.nextId++));
        c.put("uid", u.id);
        c.put("advertisingId", ad.get("aid"));
        c.put("packetId", r.str("packetId").isEmpty() ? "0" : r.str("packetId"));
        c.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        s.collections.add(0, c);
        return c.get("id");
    }

    /** api/collection/list (token, pageNumber, pageSize): the user's collected ads, newest first. */
    static Object collections(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.collections) {
            Map<String, Object> ad = find(s.ads, "aid", String.valueOf(c.get("advertisingId")));
            if (!u.id.equals(c.get("uid")) || ad == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("title", ad.get("title"));
            m.put("content", ad.get("content"));
            m.put("pic", ad.get("pics"));
            m.put("url", ad.get("url"));
            m.put("mobile", ad.get("tel"));
            m.put("address", ad.get("address"));
            m.put("latitude", ad.get("latitude"));
            m.put("longitude", ad.get("longitude"));
            m.put("musicUrl", "");
            out.add(m);
        }
        return page(r, out);
    }

    /** api/collection/del (token, ids = comma-joined): removes the user's collections. */
    static Object uncollect(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = Arrays.asList(r.str("ids").split(","));
        if (!state(r).collections.removeIf(c -> u.id.equals(c.get("uid")) && ids.contains(c.get("id")))) {
            throw ApiError.of("请选择我的收藏");
        }
        return null;
    }

    private static Map<String, Object> ad(Req r, String aid) throws ApiError {
        Map<String, Object> ad = find(state(r).ads, "aid", aid);
        if (ad == null) {
            throw ApiError.of("广告不存在");
        }
        return ad;
    }

    // Balance

    /** api/user/money (token): the balance that pays for orders. */
    static Object money(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("money", u.money);
        m.put("frozenMoney", u.frozenMoney);
        return m;
    }

    // Helpers

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** One page (pageNumber from 1, pageSize) of a list. */
    private static List<Map<String, Object>> page(Req r, List<Map<String, Object>> all) {
        int number = Math.max(1, parse(r.str("pageNumber"), 1));
        int size = Math.max(1, parse(r.str("pageSize"), 10));
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** qr/api.php (w, text): a QR code of text, w pixels wide, as a PNG picture. */
    static Object qr(Req r) throws Exception {
        int w = parse(r.str("w"), 500);
        BitMatrix m = new QRCodeWriter().encode(r.str("text"), BarcodeFormat.QR_CODE, w, w);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Raw(200, "image/png", png.toByteArray());
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
