package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The water area's calls: the 惠民送 tab (categories, banner, news, headline topics), the daily
 * sign-in, express pickup and its addresses, nearby products and their orders, the one-yuan draw.
 * Its state is seeded from water.json. Pickup addresses are the manage area's nearby addresses
 * (type "1", which NearMyAddressActivity lists and edits with the same editor), so its del and
 * setDefaultAddress calls work on them; the water products
 * and the nearby ones are added to the shop's products, and orders go to the shop's orders, so
 * product/detail and trade/pay serve them.
 */
final class WaterCalls {
    private WaterCalls() {
    }

    /** The address type of pickup addresses: the manage area's nearby ones. */
    static final String NEARBY = "1";

    /** Seconds between a draw filling up and its winner being revealed. */
    static final long REVEAL_SECONDS = 180;

    /** What this area keeps (r.store.area("water", State.class)). */
    static final class State {
        /** the tab's grid (EggType keys); ids "0", "-1", "-2" are fixed entries */
        List<Map<String, Object>> eggTypes = new ArrayList<>();
        /** water and nearby products, with the shop's product keys (type "3": nearby) */
        List<Map<String, Object>> products = new ArrayList<>();
        Map<String, Object> eggPic = new LinkedHashMap<>();
        /** sign-in rule: pref_price, continueNum (days per free bucket), pic */
        Map<String, Object> sign = new LinkedHashMap<>();
        /** uid -> signed days (yyyy-MM-dd) */
        Map<String, List<String>> signs = new LinkedHashMap<>();
        /** uid -> free buckets already taken */
        Map<String, Integer> taken = new LinkedHashMap<>();
        List<Map<String, Object>> waterInfos = new ArrayList<>();
        /** headline topics (PublicIndexType keys) plus city */
        List<Map<String, Object>> topics = new ArrayList<>();
        /** pickup points (SDHMemberAddress keys) plus city */
        List<Map<String, Object>> points = new ArrayList<>();
        /** pickup bookings: id, uid, addressId, status (0 waiting, 1 done), createDate, waybillNum */
        List<Map<String, Object>> events = new ArrayList<>();
        /** one-yuan draws: id, productId, title, pic, joinNum, period, publishTime, status (1 open, 2 full, 3 revealed) */
        List<Map<String, Object>> draws = new ArrayList<>();
        /** revealed periods (YetJoinBean keys) plus productId */
        List<Map<String, Object>> history = new ArrayList<>();
        /** joins: id, drawId, period, uid, nickname, num, orderId, numbers, addTime, time (ms) */
        List<Map<String, Object>> joins = new ArrayList<>();
        /** nearby stores' topics: id, uid (the store's mid), title, content, pic, address, status, createDate */
        List<Map<String, Object>> ptopics = new ArrayList<>();
        /** winners' posts (TheSunItem keys) plus id, oneyuanbuyId, uid */
        List<Map<String, Object>> suns = new ArrayList<>();
        long nextId = 5000;
        /** set once the products are in the shop's list */
        boolean shared;
    }

    static void routes(Backend b) {
        b.on("mall/product/eggTypeList", WaterCalls::eggTypes);
        b.on("mall/product/eggList", WaterCalls::eggList);
        b.on("mall/product/eggPic", WaterCalls::eggPic);
        b.on("mall/product/waterInfoList", WaterCalls::waterInfos);
        b.on("mall/waterSign/list", WaterCalls::signList);
        b.on("mall/waterSign/sign", WaterCalls::sign);
        b.on("community/topic/publicIndex", WaterCalls::topics);
        b.on("community/public/topicDetail", WaterCalls::topicPage);
        b.on("mall/product/waterInfoShare", WaterCalls::infoPage);
        b.on("mall/express/getSdhMemberAddress", WaterCalls::myAddresses);
        b.on("mall/express/getSdhManagerAddress", WaterCalls::points);
        b.on("mall/express/sdhMeberAddressAdd", WaterCalls::saveAddress);
        b.on("mall/express/delAddress", WaterCalls::delAddress);
        b.on("mall/express/expressEventAdd", WaterCalls::book);
        b.on("mall/express/getExpress", WaterCalls::lastBooking);
        b.on("mall/express/getUserExpressList", WaterCalls::parcels);
        b.on("mall/express/delExpress", WaterCalls::delParcel);
        b.on("mall/ptopicInfo/productDetail", WaterCalls::nearDetail);
        b.on("mall/ptopicInfo/orderConfirm", WaterCalls::nearConfirm);
        b.on("mall/ptopicInfo/orderAdd", WaterCalls::nearOrder);
        b.on("mall/ptopicInfo/addCart", WaterCalls::nearAddCart);
        b.on("mall/ptopicInfo/cartList", WaterCalls::nearCart);
        b.on("mall/ptopicInfo/toDetail", WaterCalls::ptopic);
        b.on("mall/oneGradTreasure/list", WaterCalls::draws);
        b.on("mall/oneGradTreasure/detail", WaterCalls::drawDetail);
        b.on("mall/oneGradTreasure/getYetNum", WaterCalls::yetNum);
        b.on("mall/oneGradTreasure/yetJoinList", WaterCalls::joinList);
        b.on("mall/oneGradTreasure/agoTheLottery", WaterCalls::past);
        b.on("mall/oneGradTreasure/add", WaterCalls::join);
        b.on("mall/oneGradTreasure/myJoinRecord", WaterCalls::myJoins);
        b.on("mall/oneGradTreasure/theSunList", WaterCalls::suns);
        b.on("mall/oneGradTreasure/addTheSun", WaterCalls::addSun);
    }

    static State state(Req r) {
        State s = r.store.area("water", State.class);
        if (!s.shared) {
            // the shop serves product/detail and pays orders: it learns our products once
            List<Map<String, Object>> shop = r.store.area("shop", ShopCalls.State.class).products;
            for (Map<String, Object> p : s.products) {
                if (find(shop, "id", str(p, "id")) == null) {
                    shop.add(p);
                }
            }
            s.shared = true;
        }
        return s;
    }

    // ---------------------------------------------------------------- the tab

    /** mall/product/eggTypeList (cityname, county): the grid. */
    static Object eggTypes(Req r) {
        return state(r).eggTypes;
    }

    /** mall/product/eggList (pageNumber, pageSize, categoryId): {productList, pic}. */
    static Object eggList(Req r) {
        State s = state(r);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : s.products) {
            if (str(p, "categoryId").equals(r.str("categoryId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"id", "title", "pic", "price", "pref_price", "sale_num", "ship_address"}) {
                    m.put(k, String.valueOf(p.get(k)));
                }
                m.put("img", str(p, "pic"));
                found.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productList", ShopCalls.page(found, r, 10));
        m.put("pic", str(s.eggPic, "pic"));
        return m;
    }

    /** mall/product/eggPic: the banner {pic, type}. */
    static Object eggPic(Req r) {
        return state(r).eggPic;
    }

    /** mall/product/waterInfoList (pageNumber): news, 10 a page. */
    static Object waterInfos(Req r) {
        return ShopCalls.page(state(r).waterInfos, r, 10);
    }

    /** community/topic/publicIndex (pageNumber, pageSize, cityname, title): topics of the city. */
    static Object topics(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        String city = r.str("cityname").replace("市", "");
        for (Map<String, Object> t : state(r).topics) {
            if ((city.isEmpty() || city.equals(str(t, "city"))) && str(t, "title").contains(r.str("title"))) {
                found.add(t);
            }
        }
        return ShopCalls.page(found, r, 10);
    }

    /** mall/product/waterInfoShare (id, type): a news item's page. */
    static Object infoPage(Req r) {
        Map<String, Object> n = find(state(r).waterInfos, "id", r.str("id"));
        if (n == null) {
            return LiveCalls.html(404, "页面不存在", "");
        }
        return LiveCalls.html(200, str(n, "title"), "<p>" + LiveCalls.esc(str(n, "source")) + "</p><img src=\""
                + r.fileUrl(str(n, "mainPic")) + "\" width=\"100%\">");
    }

    /** community/public/topicDetail (id): a news topic's page, else a headline topic's (as readtopic counts them). */
    static Object topicPage(Req r) {
        Raw news = CommunityCalls.topicPage(r);
        if (news != null) {
            return news;
        }
        Map<String, Object> t = find(state(r).topics, "id", r.str("id"));
        if (t == null) {
            return LiveCalls.html(404, "该帖子已删除", "");
        }
        return LiveCalls.html(200, str(t, "title"), "<p>" + LiveCalls.esc(str(t, "topicSource")) + "  阅读"
                + num(t.get("readnum")) + "</p><img src=\"" + r.fileUrl(str(t, "pic")) + "\" width=\"100%\">");
    }

    // ---------------------------------------------------------------- sign-in

    /** mall/waterSign/list (token): this month's signed days and the free buckets earned. */
    static Object signList(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        List<String> days = s.signs.getOrDefault(u.id, Collections.emptyList());
        Calendar c = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(c.getTime());
        int continueNum = num(s.sign.get("continueNum"));
        // day i holds the running count of the month's signs, 0 when not signed
        List<Integer> list = new ArrayList<>();
        int count = 0;
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            boolean signed = days.contains(month + String.format(Locale.ROOT, "-%02d", d));
            count += signed ? 1 : 0;
            list.add(signed ? count : 0);
        }
        int taken = s.taken.getOrDefault(u.id, 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("waterSignList", list);
        m.put("continueNum", continueNum);
        m.put("buyNum", taken);
        m.put("giveNum", Math.max(0, count / continueNum - taken));
        m.put("year", String.valueOf(c.get(Calendar.YEAR)));
        m.put("month", String.valueOf(c.get(Calendar.MONTH) + 1));
        m.put("nowSign", days.contains(today()) ? 1 : 0);
        m.put("lxSignDay", String.valueOf(count));
        m.put("date", today());
        m.put("pic", str(s.sign, "pic"));
        m.put("pref_price", num(s.sign.get("pref_price")));
        return m;
    }

    /** mall/waterSign/sign (token): signs today, once a day. */
    static Object sign(Req r) throws ApiError {
        User u = r.user();
        List<String> days = state(r).signs.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (days.contains(today())) {
            throw ApiError.of("今天已签到");
        }
        days.add(today());
        return null;
    }

    // ---------------------------------------------------------------- express pickup

    private static ManageCalls.State manage(Req r) {
        return r.store.area("manage", ManageCalls.State.class);
    }

    /** mall/express/getSdhMemberAddress (token): the user's pickup addresses, the default first. */
    static Object myAddresses(Req r) throws ApiError {
        User u = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : manage(r).addresses) {
            if (u.id.equals(a.get("uid")) && NEARBY.equals(a.get("type"))) {
                out.add("1".equals(a.get("isDefault")) ? 0 : out.size(), a);
            }
        }
        return out;
    }

    /** mall/express/getSdhManagerAddress (cityname): the pickup points of the city (all when none there). */
    static Object points(Req r) {
        State s = state(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.points) {
            if (str(p, "city").equals(r.str("cityname").replace("市", ""))) {
                out.add(p);
            }
        }
        return out.isEmpty() ? s.points : out;
    }

    /** mall/express/sdhMeberAddressAdd (token, id, mobile, name, address, sdhManageAddressId): add or edit. */
    static Object saveAddress(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> point = find(state(r).points, "id", r.str("sdhManageAddressId"));
        if (point == null) {
            throw ApiError.of("请选择取件点");
        }
        if (r.str("name").isEmpty() || r.str("mobile").length() != 11) {
            throw ApiError.of("请填写收件人和手机号码");
        }
        ManageCalls.State m = manage(r);
        Map<String, Object> a;
        if (r.str("id").isEmpty()) {
            boolean first = ((List<?>) myAddresses(r)).isEmpty();
            a = new LinkedHashMap<>();
            a.put("id", String.valueOf(m.nextId++));
            a.put("uid", u.id);
            a.put("type", NEARBY);
            a.put("isDefault", first ? "1" : "0");
            a.put("createDate", ShopCalls.now());
            m.addresses.add(a);
        } else {
            a = find(m.addresses, "id", r.str("id"));
            if (a == null || !u.id.equals(a.get("uid")) || !NEARBY.equals(a.get("type"))) {
                throw ApiError.of("地址不存在");
            }
        }
        a.put("userName", r.str("name"));
        a.put("mobile", r.str("mobile"));
        a.put("address", r.str("address"));
        a.put("sdhManagerAddressId", str(point, "id"));
        a.put("prentAddress", str(point, "address"));
        // the same address as the nearby list (MyAddressBean) reads it
        a.put("name", r.str("name"));
        a.put("content", str(point, "address"));
        a.put("manageAddressId", str(point, "id"));
        a.put("regionId", str(point, "regionId"));
        a.put("mid", "");
        return str(a, "id");
    }

    /** mall/express/delAddress (token, id). */
    static Object delAddress(Req r) throws ApiError {
        User u = r.user();
        if (!manage(r).addresses.removeIf(a -> u.id.equals(a.get("uid")) && NEARBY.equals(a.get("type"))
                && r.str("id").equals(a.get("id")))) {
            throw ApiError.of("地址不存在");
        }
        return null;
    }

    /** mall/express/expressEventAdd (token, addressId): books a courier; one waiting booking at a time. */
    static Object book(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        Map<String, Object> a = find(manage(r).addresses, "id", r.str("addressId"));
        if (a == null || !u.id.equals(a.get("uid")) || !NEARBY.equals(a.get("type"))) {
            throw ApiError.of("地址不存在");
        }
        for (Map<String, Object> e : s.events) {
            if (u.id.equals(e.get("uid")) && "0".equals(str(e, "status"))) {
                throw ApiError.of("您已预约取件，请等待取件员上门");
            }
        }
        Map<String, Object> point = find(s.points, "id", str(a, "sdhManagerAddressId"));
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(s.nextId++));
        e.put("uid", u.id);
        e.put("addressId", str(a, "id"));
        e.put("address", str(a, "prentAddress") + str(a, "address"));
        e.put("sendUser", str(a, "userName"));
        e.put("mobile", point == null ? "" : str(point, "mobile"));
        e.put("wangwang", point == null ? "" : str(point, "mobile"));
        e.put("mid", str(a, "sdhManagerAddressId"));
        e.put("status", "0");
        e.put("createDate", ShopCalls.now());
        e.put("waybillNum", "");
        s.events.add(0, e);
        return str(e, "id");
    }

    /** mall/express/getExpress (token): the latest booking, {} when none. */
    static Object lastBooking(Req r) throws ApiError {
        User u = r.user();
        for (Map<String, Object> e : state(r).events) {
            if (u.id.equals(e.get("uid"))) {
                Map<String, Object> m = new LinkedHashMap<>(e);
                m.put("id", Long.parseLong(str(e, "id")));
                m.put("status", Integer.parseInt(str(e, "status")));
                return m;
            }
        }
        return new LinkedHashMap<>();
    }

    /** mall/express/getUserExpressList (token, pageNumber): my parcels, newest first. */
    static Object parcels(Req r) throws ApiError {
        User u = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : state(r).events) {
            if (u.id.equals(e.get("uid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(e, "id"));
                m.put("expressEventId", str(e, "id"));
                m.put("expressCompanyId", "");
                m.put("waybillNum", str(e, "waybillNum"));
                m.put("createDate", str(e, "createDate"));
                m.put("expressName", "0".equals(str(e, "status")) ? "待取件" : "已取件");
                m.put("time", str(e, "createDate"));
                out.add(m);
            }
        }
        return ShopCalls.page(out, r, 10);
    }

    /** mall/express/delExpress (token, id). */
    static Object delParcel(Req r) throws ApiError {
        User u = r.user();
        if (!state(r).events.removeIf(e -> u.id.equals(e.get("uid")) && r.str("id").equals(e.get("id")))) {
            throw ApiError.of("快递不存在");
        }
        return null;
    }

    // ---------------------------------------------------------------- nearby products

    /** mall/ptopicInfo/productDetail (productId): as product/detail. */
    static Object nearDetail(Req r) throws ApiError {
        state(r);
        return ShopCalls.detail(r);
    }

    /** mall/ptopicInfo/orderConfirm (token, productIds, nums): the goods and totals. */
    static Object nearConfirm(Req r) throws ApiError {
        r.user();
        return settle(r, ShopCalls.items(r.str("productIds")), ShopCalls.items(r.str("nums")));
    }

    private static Map<String, Object> settle(Req r, List<String> ids, List<String> nums) throws ApiError {
        state(r);
        if (ids.isEmpty() || ids.size() != nums.size()) {
            throw ApiError.of("请选择商品");
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        double pref = 0;
        double price = 0;
        for (int k = 0; k < ids.size(); k++) {
            Map<String, Object> p = ShopCalls.product(r, ids.get(k));
            int n = num(nums.get(k));
            if (n < 1) {
                throw ApiError.of("数量不能小于1");
            }
            if (n > num(p.get("num"))) {
                throw ApiError.of(str(p, "title") + "库存不足");
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("mid", str(p, "mid"));
            g.put("title", str(p, "title"));
            g.put("img", str(p, "storePic"));
            g.put("pic", str(p, "pic"));
            g.put("pref_price", ShopCalls.decimal(p, "pref_price"));
            g.put("freight", ShopCalls.decimal(p, "freight"));
            g.put("num", String.valueOf(n));
            goods.add(g);
            pref += ShopCalls.decimal(p, "pref_price") * n + ShopCalls.decimal(p, "freight");
            price += ShopCalls.decimal(p, "price") * n + ShopCalls.decimal(p, "freight");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("listProduct", goods);
        m.put("orderPref_price", String.format(Locale.ROOT, "%.2f", pref));
        m.put("orderPrice", String.format(Locale.ROOT, "%.2f", price));
        return m;
    }

    /**
     * mall/ptopicInfo/orderAdd (token, productIds, nums, addressId, note): an unpaid shop order;
     * the ordered products leave the user's cart.
     */
    static Object nearOrder(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = ShopCalls.items(r.str("productIds"));
        List<String> nums = ShopCalls.items(r.str("nums"));
        Map<String, Object> total = settle(r, ids, nums);
        Map<String, Object> a = find(manage(r).addresses, "id", r.str("addressId"));
        if (a == null || !u.id.equals(a.get("uid"))) {
            throw ApiError.of("您还没有选择地址");
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        for (int k = 0; k < ids.size(); k++) {
            Map<String, Object> p = ShopCalls.product(r, ids.get(k));
            p.put("num", String.valueOf(num(p.get("num")) - num(nums.get(k))));
            p.put("surplus_num", str(p, "num"));
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("productId", str(p, "id"));
            x.put("title", str(p, "title"));
            x.put("pic", str(p, "pic"));
            x.put("price", ShopCalls.decimal(p, "pref_price"));
            x.put("quantity", nums.get(k));
            detail.add(x);
        }
        Map<String, Object> o = order(r, u, str(total, "orderPref_price"), detail);
        o.put("name", a.get("name"));
        o.put("mobile", a.get("mobile"));
        o.put("address", String.valueOf(a.get("content")) + a.get("address"));
        o.put("note", r.str("note"));
        r.store.area("shop", ShopCalls.State.class).carts.removeIf(c -> u.id.equals(c.get("uid"))
                && ids.contains(str(c, "productId")));
        return Collections.singletonMap("orderId", str(o, "orderId"));
    }

    /**
     * mall/ptopicInfo/addCart (token, productId, puid): one more of a store's product in the cart.
     * The rows are the shop's cart rows, so mall/cart/del removes them.
     */
    static Object nearAddCart(Req r) throws ApiError {
        state(r);
        Map<String, Object> p = ShopCalls.product(r, r.str("productId"));
        if (!r.str("puid").isEmpty() && !r.str("puid").equals(str(p, "mid"))) {
            throw ApiError.of("商品不存在");
        }
        return ShopCalls.cartAdd(r);
    }

    /** mall/ptopicInfo/cartList (token, puid): the user's cart rows of that store (all stores when none). */
    static Object nearCart(Req r) throws ApiError {
        User u = r.user();
        state(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : r.store.area("shop", ShopCalls.State.class).carts) {
            Map<String, Object> p = ShopCalls.product(r, str(c, "productId"));
            if (u.id.equals(c.get("uid")) && (r.str("puid").isEmpty() || r.str("puid").equals(str(p, "mid")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(c, "id"));
                m.put("productId", str(p, "id"));
                m.put("title", str(p, "title"));
                m.put("pic", str(p, "pic"));
                m.put("pref_price", ShopCalls.decimal(p, "pref_price"));
                m.put("price", String.valueOf(ShopCalls.decimal(p, "price")));
                m.put("num", num(c.get("num")));
                out.add(m);
            }
        }
        return out;
    }

    /** mall/ptopicInfo/toDetail (id): a store's topic and the pictures of the store's products. */
    static Object ptopic(Req r) throws ApiError {
        State s = state(r);
        Map<String, Object> t = find(s.ptopics, "id", r.str("id"));
        if (t == null) {
            throw ApiError.of("专题不存在");
        }
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Map<String, Object> p : s.products) {
            if (str(p, "mid").equals(str(t, "uid"))) {
                pics.add(Collections.singletonMap("pic", str(p, "pic")));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ptopicInfo", t);
        m.put("listPic", pics);
        return m;
    }

    /** A new unpaid order of the user in the shop's orders, so trade/pay and my orders see it. */
    private static Map<String, Object> order(Req r, User u, String sum, List<Map<String, Object>> detail) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", ShopCalls.newId(r));
        o.put("uid", u.id);
        o.put("status", "1");
        o.put("type", 0);
        o.put("isCod", "0");
        o.put("supportmethod", "在线支付");
        o.put("product_sumPrice", sum);
        o.put("freight", "0");
        o.put("order_sumPrice", sum);
        o.put("logisticsId", "");
        o.put("expresscompanyid", "");
        o.put("createTime", ShopCalls.now());
        o.put("sendTime", "");
        o.put("detailList", detail);
        r.store.area("shop", ShopCalls.State.class).orders.add(0, o);
        return o;
    }

    // ---------------------------------------------------------------- one-yuan draw

    private static Map<String, Object> draw(Req r, String id) throws ApiError {
        Map<String, Object> d = find(state(r).draws, "id", id);
        if (d == null) {
            throw ApiError.of("活动不存在");
        }
        settle(r, d);
        return d;
    }

    /** The status of a join's order: 1 unpaid, 2.. paid, 5 cancelled, "" gone. */
    private static String orderStatus(Req r, Map<String, Object> j) {
        Map<String, Object> o = find(r.store.area("shop", ShopCalls.State.class).orders, "orderId", str(j, "orderId"));
        return o == null ? "" : str(o, "status");
    }

    private static boolean paid(String status) {
        return "2".equals(status) || "3".equals(status) || "4".equals(status);
    }

    private static List<Map<String, Object>> joins(Req r, Map<String, Object> d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : state(r).joins) {
            if (str(j, "drawId").equals(str(d, "id")) && str(j, "period").equals(str(d, "period"))) {
                out.add(j);
            }
        }
        return out;
    }

    /** Times taken in the draw: paid or awaiting pay (a cancelled order frees its times). */
    private static int taken(Req r, Map<String, Object> d) {
        int n = 0;
        for (Map<String, Object> j : joins(r, d)) {
            String st = orderStatus(r, j);
            n += paid(st) || "1".equals(st) ? num(j.get("num")) : 0;
        }
        return n;
    }

    /**
     * Brings a draw up to date: paid joins get their numbers (10000001 on, in order of pay); once
     * all times are paid the draw is full and its winner is revealed REVEAL_SECONDS later.
     */
    @SuppressWarnings("unchecked")
    private static void settle(Req r, Map<String, Object> d) {
        int given = 0;
        List<Map<String, Object>> js = joins(r, d);
        for (Map<String, Object> j : js) {
            given += ((List<Object>) j.computeIfAbsent("numbers", k -> new ArrayList<>())).size();
        }
        long sum = 0;
        for (Map<String, Object> j : js) {
            List<Object> numbers = (List<Object>) j.get("numbers");
            if (numbers.isEmpty() && paid(orderStatus(r, j))) {
                for (int k = 0; k < num(j.get("num")); k++) {
                    numbers.add(String.valueOf(10000001 + given++));
                }
            }
            sum += (long) Double.parseDouble(String.valueOf(j.get("time")));
        }
        long now = System.currentTimeMillis();
        if ("1".equals(str(d, "status")) && given >= num(d.get("joinNum"))) {
            d.put("status", "2");
            d.put("revealAt", String.valueOf(now + REVEAL_SECONDS * 1000));
        }
        if ("2".equals(str(d, "status")) && now >= (long) Double.parseDouble(str(d, "revealAt"))) {
            // the lucky number: the sum of the join times modulo the times, from 10000001
            String prize = String.valueOf(10000001 + sum % num(d.get("joinNum")));
            for (Map<String, Object> j : js) {
                if (((List<Object>) j.get("numbers")).contains(prize)) {
                    d.put("winnerId", str(j, "uid"));
                    Map<String, Object> h = new LinkedHashMap<>();
                    h.put("productId", str(d, "productId"));
                    h.put("period", str(d, "period"));
                    h.put("prizeNo", prize);
                    h.put("nickname", str(j, "nickname"));
                    h.put("openTime", ShopCalls.now());
                    h.put("joinNum", str(j, "num"));
                    h.put("add_time", str(j, "addTime"));
                    state(r).history.add(0, h);
                }
            }
            d.put("prizeNo", prize);
            d.put("openTime", ShopCalls.now());
            d.put("status", "3");
        }
    }

    /** Milliseconds until the winner of a full draw is revealed; 0 otherwise. */
    private static long countdown(Map<String, Object> d) {
        if (!"2".equals(str(d, "status"))) {
            return 0;
        }
        return Math.max(0, (long) Double.parseDouble(str(d, "revealAt")) - System.currentTimeMillis());
    }

    /** mall/oneGradTreasure/list (pageNumber, pageSize): {oneBuyProductList, img}. */
    static Object draws(Req r) throws ApiError {
        State s = state(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : s.draws) {
            draw(r, str(d, "id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(d, "id"));
            m.put("title", str(d, "title"));
            m.put("pic", str(d, "pic"));
            m.put("needNum", String.valueOf(num(d.get("joinNum")) - taken(r, d)));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oneBuyProductList", ShopCalls.page(out, r, 10));
        m.put("img", str(s.eggPic, "pic"));
        return m;
    }

    private static Map<String, Object> oneyuanBuy(Map<String, Object> d) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "productId", "title", "pic", "period", "publishTime", "status", "prizeNo"}) {
            m.put(k, str(d, k));
        }
        m.put("joinNum", num(d.get("joinNum")));
        m.put("createTime", str(d, "publishTime"));
        m.put("orderNo", str(d, "period"));
        return m;
    }

    /** The user's numbers in the draw's current period. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> myNumbers(Req r, Map<String, Object> d, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : joins(r, d)) {
            if (u != null && u.id.equals(j.get("uid"))) {
                for (Object n : (List<Object>) j.get("numbers")) {
                    out.add(Collections.singletonMap("prizeNum", n));
                }
            }
        }
        return out;
    }

    /** mall/oneGradTreasure/detail (token, id): the draw, its product, my numbers, the winner. */
    static Object drawDetail(Req r) throws ApiError {
        Map<String, Object> d = draw(r, r.str("id"));
        Map<String, Object> p = ShopCalls.product(r, str(d, "productId"));
        User u = r.userOrNull();
        List<Map<String, Object>> pics = new ArrayList<>();
        pics.add(Collections.singletonMap("pic", str(p, "pic")));
        List<Map<String, Object>> mine = myNumbers(r, d, u);
        User winner = str(d, "winnerId").isEmpty() ? null : r.store.userById(str(d, "winnerId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product", p);
        m.put("oneyuanBuy", oneyuanBuy(d));
        m.put("picMainList", pics);
        m.put("picList", pics);
        m.put("prizeNumList", mine);
        m.put("myYetBuyNum", String.valueOf(mine.size()));
        m.put("yetBuyNum", String.valueOf(taken(r, d)));
        m.put("syween", countdown(d));
        m.put("bankMobile", u == null ? "" : u.mobile);
        m.put("nickName", winner == null ? "" : winner.nickName);
        m.put("pic", winner == null ? "" : winner.portrait);
        return m;
    }

    /** mall/oneGradTreasure/getYetNum (token, id): the times taken. */
    static Object yetNum(Req r) throws ApiError {
        Map<String, Object> d = draw(r, r.str("id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oneyuanBuy", oneyuanBuy(d));
        m.put("yetBuyNum", taken(r, d));
        m.put("myYetBuyNum", myNumbers(r, d, r.userOrNull()).size());
        return m;
    }

    /** mall/oneGradTreasure/yetJoinList (id, pageNumber, pageSize): the paid joins, newest first. */
    @SuppressWarnings("unchecked")
    static Object joinList(Req r) throws ApiError {
        Map<String, Object> d = draw(r, r.str("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : joins(r, d)) {
            if (!((List<Object>) j.get("numbers")).isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nickname", str(j, "nickname"));
                m.put("add_time", str(j, "addTime"));
                m.put("joinNum", str(j, "num"));
                m.put("period", str(d, "period"));
                m.put("prizeNo", "");
                m.put("openTime", "");
                out.add(0, m);
            }
        }
        return ShopCalls.page(out, r, 10);
    }

    /** mall/oneGradTreasure/agoTheLottery (productId, pageNumber, pageSize): revealed periods. */
    static Object past(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : state(r).history) {
            if (str(h, "productId").equals(r.str("productId"))) {
                out.add(h);
            }
        }
        return ShopCalls.page(out, r, 20);
    }

    /** mall/oneGradTreasure/add (token, oneyuanbuyId, num, addressId): a join, as an unpaid order of num yuan. */
    static Object join(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> d = draw(r, r.str("oneyuanbuyId"));
        int n = num(r.str("num"));
        if (n < 1) {
            throw ApiError.of("参与人次不能小于1");
        }
        if (!"1".equals(str(d, "status"))) {
            throw ApiError.of("活动结束");
        }
        if (n > num(d.get("joinNum")) - taken(r, d)) {
            throw ApiError.of("剩余人次不足");
        }
        if (r.str("addressId").isEmpty()) {
            throw ApiError.of("您还没有选择地址");
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        Map<String, Object> o = order(r, u, String.format(Locale.ROOT, "%.2f", (double) n), detail);
        o.put("title", str(d, "title"));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", String.valueOf(state(r).nextId++));
        j.put("drawId", str(d, "id"));
        j.put("period", str(d, "period"));
        j.put("uid", u.id);
        j.put("nickname", u.nickName);
        j.put("num", String.valueOf(n));
        j.put("orderId", str(o, "orderId"));
        j.put("numbers", new ArrayList<>());
        j.put("addTime", ShopCalls.now());
        j.put("time", String.valueOf(System.currentTimeMillis()));
        state(r).joins.add(j);
        return Collections.singletonMap("orderId", str(o, "orderId"));
    }

    /** mall/oneGradTreasure/myJoinRecord (token, type: "0" all paid joins, "1" won): per draw and period. */
    @SuppressWarnings("unchecked")
    static Object myJoins(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : s.draws) {
            draw(r, str(d, "id"));
            int mine = 0;
            String orderStatus = "";
            for (Map<String, Object> j : joins(r, d)) {
                if (u.id.equals(j.get("uid"))) {
                    mine += ((List<Object>) j.get("numbers")).size();
                    orderStatus = paid(orderStatus(r, j)) ? orderStatus(r, j) : orderStatus;
                }
            }
            boolean won = u.id.equals(d.get("winnerId"));
            if (mine == 0 || ("1".equals(r.str("type")) && !won)) {
                continue;
            }
            boolean sun = false;
            for (Map<String, Object> x : s.suns) {
                sun |= u.id.equals(x.get("uid")) && str(d, "id").equals(x.get("oneyuanbuyId"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(d, "id"));
            m.put("title", str(d, "title"));
            m.put("pic", str(d, "pic"));
            m.put("period", str(d, "period"));
            m.put("myJoinNum", String.valueOf(mine));
            m.put("ifWining", won ? "1" : "0");
            m.put("syween", countdown(d));
            m.put("orderStatus", num(orderStatus));
            m.put("ifSun", sun ? "1" : "0");
            m.put("prizeNo", "3".equals(str(d, "status")) ? str(d, "prizeNo") : "0");
            out.add(m);
        }
        return ShopCalls.page(out, r, 10);
    }

    /** mall/oneGradTreasure/theSunList (oneyuanbuyId, pageNumber, pageSize): winners' posts. */
    static Object suns(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : state(r).suns) {
            if (r.str("oneyuanbuyId").isEmpty() || r.str("oneyuanbuyId").equals(x.get("oneyuanbuyId"))) {
                out.add(x);
            }
        }
        return ShopCalls.page(out, r, 10);
    }

    /** mall/oneGradTreasure/addTheSun (token, oneyuanbuyId, content, pics): the winner's post, once. */
    static Object addSun(Req r) throws ApiError {
        User u = r.user();
        State s = state(r);
        Map<String, Object> d = draw(r, r.str("oneyuanbuyId"));
        if (!u.id.equals(d.get("winnerId"))) {
            throw ApiError.of("您未中奖，不能晒单");
        }
        if (r.str("content").trim().isEmpty()) {
            throw ApiError.of("请输入晒单内容");
        }
        for (Map<String, Object> x : s.suns) {
            if (u.id.equals(x.get("uid")) && str(d, "id").equals(x.get("oneyuanbuyId"))) {
                throw ApiError.of("您已晒过单");
            }
        }
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("id", String.valueOf(s.nextId++));
        x.put("oneyuanbuyId", str(d, "id"));
        x.put("uid", u.id);
        x.put("title", str(d, "title"));
        x.put("content", r.str("content"));
        x.put("img", u.portrait);
        x.put("pics", r.str("pics"));
        x.put("nickname", u.nickName);
        x.put("createDate", ShopCalls.now());
        x.put("period", str(d, "period"));
        s.suns.add(0, x);
        return Collections.singletonMap("id", str(x, "id"));
    }

    // ---------------------------------------------------------------- helpers

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A whole number of a JSON value or text ("3", 3, 3.0); 0 when none. */
    static int num(Object v) {
        try {
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (str(m, key).equals(value)) {
                return m;
            }
        }
        return null;
    }
}