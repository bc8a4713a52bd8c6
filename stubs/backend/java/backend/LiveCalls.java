package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The live area's calls; its state is seeded from live.json: local-life ads (community/adlife/*),
 * live rooms and TV plans (live/liveroom/*, live/tvPlan/*), the play rule and the plain pages the
 * web screens load by type.
 */
final class LiveCalls {
    private LiveCalls() {
    }

    /** A local-life ad of a merchant (mid), shown in its city and county. */
    static final class Ad {
        String id = "";
        String mid = "";
        String title = "";
        String content = "";
        String address = "";
        String phone = "";
        String pic = "";
        int rzTag;
        int dbTag;
        int readNum;
        String status = "1";
        String emNum = "0";
        String createDate = "";
        String cityname = "";
        String county = "";
        /** carousel pictures */
        List<String> pics = new ArrayList<>();
        /** detail rows: pic, content */
        List<Map<String, String>> details = new ArrayList<>();
    }

    /** A TV plan: listed as a room with id "0", played on its plan page. */
    static final class Plan {
        String id = "";
        String title = "";
        String content = "";
        String pic = "";
        String playTime = "";
        int playCount;
        String evaluateCount = "0";
        String cityname = "";
        String county = "";
        /** ids of the users who played it ("0" for a guest) */
        List<String> viewers = new ArrayList<>();
    }

    /** A user's own live room, listed while it is live. */
    static final class Room {
        String id = "";
        String uid = "";
        String title = "";
        String details = "";
        String pic = "";
        String cityname = "";
        String county = "";
        boolean live = true;
        int playCount;
    }

    /** What this area keeps (r.store.area("live", State.class)). */
    static final class State {
        List<Ad> ads = new ArrayList<>();
        List<Plan> plans = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        /** the play-rule page's name under public/ */
        String playRule = "";
        /** page path (as the app loads it) -> {title, body} */
        Map<String, Map<String, String>> pages = new LinkedHashMap<>();
        long nextId = 100;
    }

    /** The pages the web screens load by their webUrl type. */
    private static final String[] PAGES = {
        "community/public/getscore", "community/public/getnotice", "community/public/getcredit",
        "community/public/getpostnotice", "mall/product/investPage", "mall/product/eggH5",
        "mall/oneGradTreasure/toHelp", "mall/oneGradTreasure/toUserXy", "mall/oneGradTreasure/oneH5",
        "h5/toH5", ""};

    static void routes(Backend b) {
        b.on("community/adlife/list", LiveCalls::adList);
        b.on("community/adlife/detail", LiveCalls::adDetail);
        b.on("community/adlife/updateReadNum", LiveCalls::adRead);
        b.on("community/adlife/add", LiveCalls::adAdd);
        b.on("live/liveroom/list", LiveCalls::roomList);
        b.on("live/liveroom/start", LiveCalls::roomStart);
        b.on("live/liveroom/roominfo", LiveCalls::roomInfo);
        b.on("live/liveroom/view", LiveCalls::roomView);
        b.on("live/liveroom/end", LiveCalls::roomEnd);
        b.on("live/tvPlan/list", LiveCalls::planList);
        b.on("live/tvPlan/add", LiveCalls::planAdd);
        b.on("live/tvPlan/playTvPlan", LiveCalls::playPlan);
        b.on("community/index/getplayruleurl", LiveCalls::playRuleUrl);
        b.prefix("public/", LiveCalls::rulePage);
        for (String p : PAGES) {
            b.on(p, LiveCalls::page);
        }
    }

    static State state(Req r) {
        return r.store.area("live", State.class);
    }

    static String newId(Req r) {
        return String.valueOf(state(r).nextId++);
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One page (pageNumber from 1) of a list. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, num(r.str("pageSize"), 10));
        int number = Math.max(1, num(r.str("pageNumber"), 1));
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The city without 市/地区, as the app sends it. */
    static String city(String c) {
        return c.replace("市", "").replace("地区", "");
    }

    /** An empty city matches all; an empty county matches the whole city. */
    static boolean inRegion(Req r, String cityname, String county) {
        String c = city(r.str("cityname"));
        String k = r.str("county");
        return c.isEmpty() || (c.equals(city(cityname)) && (k.isEmpty() || k.equals(county)));
    }

    static Raw html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- local-life ads

    static Ad ad(Req r) throws ApiError {
        String id = r.str("id");
        for (Ad a : state(r).ads) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw ApiError.of("信息不存在");
    }

    static Map<String, Object> row(Ad a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("address", a.address);
        m.put("phone", a.phone);
        m.put("pic", a.pic);
        m.put("rzTag", a.rzTag);
        m.put("dbTag", a.dbTag);
        m.put("readNum", a.readNum);
        return m;
    }

    /** community/adlife/list (title, pageNumber, pageSize, cityname, county): the region's ads, newest first. */
    static Object adList(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Ad a : state(r).ads) {
            if ("1".equals(a.status) && inRegion(r, a.cityname, a.county) && a.title.contains(r.str("title"))) {
                all.add(row(a));
            }
        }
        Collections.reverse(all);
        return page(all, r);
    }

    /** community/adlife/detail (id): {adlife, picList, detailList}. */
    static Object adDetail(Req r) throws ApiError {
        Ad a = ad(r);
        Map<String, Object> adlife = row(a);
        adlife.put("mid", a.mid);
        adlife.put("content", a.content);
        adlife.put("status", a.status);
        adlife.put("emNum", a.emNum);
        adlife.put("createDate", a.createDate);
        List<Map<String, String>> pics = new ArrayList<>();
        for (String p : a.pics) {
            pics.add(Collections.singletonMap("pic", p));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("adlife", adlife);
        out.put("picList", pics);
        out.put("detailList", a.details);
        return out;
    }

    /** community/adlife/updateReadNum (id): one more read. */
    static Object adRead(Req r) throws ApiError {
        Ad a = ad(r);
        a.readNum++;
        return Collections.singletonMap("readNum", a.readNum);
    }

    /**
     * community/adlife/add (token, title, content, address, phone, pic, pics, cityname, county,
     * rzTag, dbTag, price, num): the merchant's back office puts up an ad; the app itself has no
     * such screen. Ads take their ids from the shop's counter, as the app's buttons send an ad's id
     * as a product id; an ad with a price is sold as a product of the shop under that id (num in
     * stock).
     */
    static Object adAdd(Req r) throws ApiError {
        User u = r.user();
        if (r.str("title").isEmpty() || r.str("cityname").isEmpty()) {
            throw ApiError.of("请填写标题和城市");
        }
        Ad a = new Ad();
        a.id = ShopCalls.newId(r);
        a.mid = u.id;
        a.title = r.str("title");
        a.content = r.str("content");
        a.address = r.str("address");
        a.phone = r.str("phone");
        a.pic = r.str("pic");
        a.cityname = city(r.str("cityname"));
        a.county = r.str("county");
        a.rzTag = num(r.str("rzTag"), 0);
        a.dbTag = num(r.str("dbTag"), 0);
        a.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (String p : r.str("pics").split(",")) {
            if (!p.isEmpty()) {
                a.pics.add(p);
            }
        }
        state(r).ads.add(a);
        if (!r.str("price").isEmpty()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", a.id);
            p.put("mid", a.mid);
            p.put("title", a.title);
            p.put("price", Double.parseDouble(r.str("price")));
            p.put("pref_price", Double.parseDouble(r.str("price")));
            p.put("pic", a.pic);
            p.put("pics", r.str("pics"));
            p.put("num", r.str("num"));
            p.put("sale_num", "0");
            p.put("content", a.content);
            p.put("storeName", u.nickName);
            p.put("storePic", u.portrait);
            p.put("type", "0");
            p.put("freight", 0.0);
            p.put("meetAmount", 0.0);
            p.put("surplus_num", r.str("num"));
            p.put("ship_address", a.address);
            p.put("city", a.cityname);
            p.put("county", a.county);
            p.put("status", "2");
            ShopCalls.state(r).products.add(p);
        }
        return Collections.singletonMap("id", a.id);
    }

    // ---------------------------------------------------------------- rooms and TV plans

    static Map<String, Object> row(Plan p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "0");
        m.put("tvPlanId", p.id);
        m.put("title", p.title);
        m.put("pic", p.pic);
        m.put("content", p.content);
        m.put("playTime", p.playTime);
        m.put("playCount", p.playCount);
        m.put("evaluateCount", p.evaluateCount);
        return m;
    }

    static Map<String, Object> row(Req r, Room room) {
        User u = r.store.userById(room.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", room.id);
        m.put("tvPlanId", "");
        m.put("title", room.title);
        m.put("pic", room.pic);
        m.put("content", room.details);
        m.put("nickname", u == null ? "" : u.nickName);
        m.put("icon", u == null ? "" : u.portrait);
        m.put("playCount", room.playCount);
        m.put("evaluateCount", "0");
        return m;
    }

    /** live/liveroom/list (pageNumber, pageSize, cityname, county): live rooms, then the TV plans (id "0"). */
    static Object roomList(Req r) {
        State s = state(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = s.rooms.size() - 1; i >= 0; i--) {
            Room room = s.rooms.get(i);
            if (room.live && inRegion(r, room.cityname, room.county)) {
                all.add(row(r, room));
            }
        }
        for (int i = s.plans.size() - 1; i >= 0; i--) {
            Plan p = s.plans.get(i);
            if (inRegion(r, p.cityname, p.county)) {
                all.add(row(p));
            }
        }
        return page(all, r);
    }

    static Room room(Req r) throws ApiError {
        for (Room room : state(r).rooms) {
            if (room.id.equals(r.str("id"))) {
                return room;
            }
        }
        throw ApiError.of("直播间不存在");
    }

    /** live/liveroom/start (token, title, details, pic): the user's room goes live in the user's county. */
    static Object roomStart(Req r) throws ApiError {
        User u = r.user();
        if (r.str("title").isEmpty()) {
            throw ApiError.of("请填写直播标题");
        }
        Room room = null;
        for (Room x : state(r).rooms) {
            if (x.uid.equals(u.id)) {
                room = x;
            }
        }
        if (room == null) {
            room = new Room();
            room.id = newId(r);
            room.uid = u.id;
            state(r).rooms.add(room);
        }
        room.title = r.str("title");
        room.details = r.str("details");
        room.pic = r.str("pic");
        room.cityname = city(u.locCity.isEmpty() ? u.city : u.locCity);
        room.county = u.locCounty.isEmpty() ? u.country : u.locCounty;
        room.live = true;
        return row(r, room);
    }

    /** live/liveroom/roominfo (token): the user's room. */
    static Object roomInfo(Req r) throws ApiError {
        User u = r.user();
        for (Room room : state(r).rooms) {
            if (room.uid.equals(u.id)) {
                Map<String, Object> m = row(r, room);
                m.put("live", room.live ? "1" : "0");
                return m;
            }
        }
        throw ApiError.of("您还没有直播间");
    }

    /** live/liveroom/view (id): a viewer enters a live room. */
    static Object roomView(Req r) throws ApiError {
        Room room = room(r);
        if (!room.live) {
            throw ApiError.of("直播已结束");
        }
        room.playCount++;
        return row(r, room);
    }

    /** live/liveroom/end (token, id): the owner ends the live. */
    static Object roomEnd(Req r) throws ApiError {
        User u = r.user();
        Room room = room(r);
        if (!room.uid.equals(u.id)) {
            throw ApiError.of("只能结束自己的直播");
        }
        room.live = false;
        return null;
    }

    /** live/tvPlan/list: every plan. */
    static Object planList(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Plan p : state(r).plans) {
            all.add(row(p));
        }
        return all;
    }

    /** live/tvPlan/add (token, title, content, pic, playTime, cityname, county): back office only. */
    static Object planAdd(Req r) throws ApiError {
        r.user();
        if (r.str("title").isEmpty()) {
            throw ApiError.of("请填写节目标题");
        }
        Plan p = new Plan();
        p.id = newId(r);
        p.title = r.str("title");
        p.content = r.str("content");
        p.pic = r.str("pic");
        p.playTime = r.str("playTime");
        p.cityname = city(r.str("cityname"));
        p.county = r.str("county");
        state(r).plans.add(p);
        return Collections.singletonMap("id", p.id);
    }

    /** live/tvPlan/playTvPlan (id, uid): the plan's page; each load counts one play. */
    static Object playPlan(Req r) {
        for (Plan p : state(r).plans) {
            if (p.id.equals(r.str("id"))) {
                p.playCount++;
                String uid = r.str("uid").isEmpty() ? "0" : r.str("uid");
                if (!p.viewers.contains(uid)) {
                    p.viewers.add(uid);
                }
                return html(200, p.title, "<p>" + esc(p.playTime) + "</p><p>" + esc(p.content)
                        + "</p><p>播放" + p.playCount + "次，观众" + p.viewers.size() + "人</p>");
            }
        }
        return html(404, "节目不存在", "");
    }

    // ---------------------------------------------------------------- pages

    /** community/index/getplayruleurl: the play-rule page's name under public/. */
    static Object playRuleUrl(Req r) {
        return Collections.singletonMap("url", state(r).playRule);
    }

    /** public/<name>: a rule page. */
    static Object rulePage(Req r) {
        return page(r, r.path);
    }

    /** A page the web screens load by type. */
    static Object page(Req r) {
        return page(r, r.path);
    }

    static Raw page(Req r, String path) {
        Map<String, String> p = state(r).pages.get(path);
        if (p == null) {
            return html(404, "页面不存在", "");
        }
        return html(200, p.getOrDefault("title", ""), p.getOrDefault("body", ""));
    }
}
