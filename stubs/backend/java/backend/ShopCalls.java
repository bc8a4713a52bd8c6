package backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The shop area's calls; its state is seeded from shop.json. */
final class ShopCalls {
    private ShopCalls() {
    }

    /** What this area keeps (r.store.area("shop", State.class)). */
    static final class State {
        /** products and orders, as the app reads them (keys are the JSON keys) */
        List<Map<String, Object>> products = new ArrayList<>();
        List<Map<String, Object>> orders = new ArrayList<>();
        /** cart rows: id, uid, productId, num, isShare */
        List<Map<String, Object>> carts = new ArrayList<>();
        /** reviews: productId, orderId, uid, nickname, pic, content, evaPic, isAnonymous, reply, createTime */
        List<Map<String, Object>> evaluations = new ArrayList<>();
        /** refunds, keyed as UpdateRefundBean reads them, plus uid */
        List<Map<String, Object>> refunds = new ArrayList<>();
        /** outside-shop picks (taobao/*), keyed as NTbkItem */
        List<Map<String, Object>> picks = new ArrayList<>();
        long nextId = 1000;
    }

    static void routes(Backend b) {
        b.on("mall/product/products", ShopCalls::products);
        b.on("mall/product/detail", ShopCalls::detail);
        b.on("mall/product/getCity", ShopCalls::getCity);
        b.on("mall/product/getRoundProduct", ShopCalls::roundProduct);
        b.on("mall/product/ifBuy", ShopCalls::ifBuy);
        b.on("mall/cart/add", ShopCalls::cartAdd);
        b.on("mall/cart/list", ShopCalls::cartList);
        b.on("mall/cart/del", ShopCalls::cartDel);
        b.on("mall/cart/num", ShopCalls::cartNum);
        b.on("mall/order/getStoreProduct", ShopCalls::storeProduct);
        b.on("mall/order/addNowOrder", ShopCalls::addNowOrder);
        b.on("mall/order/add", ShopCalls::addOrder);
        b.on("mall/order/getCommonAddress", ShopCalls::commonAddress);
        b.on("mall/order/getorders", ShopCalls::orders);
        b.on("mall/order/detail", ShopCalls::orderDetail);
        b.on("mall/order/updateStatus", ShopCalls::updateStatus);
        b.on("mall/order/del", ShopCalls::delOrder);
        b.on("mall/order/getNum", ShopCalls::getNum);
        b.on("mall/order/nowPay", ShopCalls::nowPay);
        b.on("mall/order/ship", ShopCalls::ship);
        b.on("mall/order/toRefund", ShopCalls::toRefund);
        b.on("mall/order/getReFundList", ShopCalls::refundList);
        b.on("mall/order/getReFundDetail", ShopCalls::refundDetail);
        b.on("mall/order/updateRefundState", ShopCalls::cancelRefund);
        b.on("mall/order/delRefund", ShopCalls::delRefund);
        b.on("mall/trade/pay", ShopCalls::pay);
        b.on("mall/express/info", ShopCalls::expressInfo);
        b.on("mall/evaluate/list", ShopCalls::evaluateList);
        b.on("mall/evaluate/ProEvaList", ShopCalls::productEvaluations);
        b.on("mall/evaluate/toEva", ShopCalls::toEvaluate);
        b.on("mall/taobao/list", ShopCalls::picks);
        b.on("mall/taobao/locationList", ShopCalls::picks);
        b.on("mall/taobao/taobaoList", ShopCalls::picks);
        b.on("mall/taobao/getKu", ShopCalls::favorites);
    }

    static State state(Req r) {
        return r.store.area("shop", State.class);
    }

    // ---------------------------------------------------------------- helpers

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }

    static double decimal(Map<String, Object> m, String key) {
        String v = str(m, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String newId(Req r) {
        return String.valueOf(state(r).nextId++);
    }

    /** One page (pageNumber from 1) of a list. */
    static <T> List<T> page(List<T> all, Req r, int dfltSize) {
        int size = num(r.str("pageSize"), dfltSize);
        int number = Math.max(1, num(r.str("pageNumber"), 1));
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Splits "a,b," into its non-empty items. */
    static List<String> items(String list) {
        List<String> out = new ArrayList<>();
        for (String x : list.split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    static Map<String, Object> product(Req r, String id) throws ApiError {
        for (Map<String, Object> p : state(r).products) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        throw ApiError.of("商品不存在");
    }

    static Map<String, Object> order(Req r, User u, String orderId) throws ApiError {
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "orderId").equals(orderId) && str(o, "uid").equals(u.id)) {
                return o;
            }
        }
        throw ApiError.of("订单不存在");
    }

    /** A product's unit price: its price, or the preferential price when bought through a share. */
    static double unitPrice(Map<String, Object> p, String isShare) {
        return "1".equals(isShare) ? decimal(p, "pref_price") : decimal(p, "price");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> details(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("detailList");
    }

    // ---------------------------------------------------------------- products

    /**
     * mall/product/products (pageNumber, pageSize, type | areaState, cityname, county): products of
     * that type or region of the food map; with "type" the page comes as {productList, pic}, else
     * as a plain list. The carousel cards read the picture as "img".
     */
    static Object products(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        String type = r.str("type");
        String area = r.str("areaState");
        for (Map<String, Object> p : state(r).products) {
            if ((type.isEmpty() || type.equals(str(p, "type"))) && (area.isEmpty() || area.equals(str(p, "areaState")))) {
                Map<String, Object> x = new LinkedHashMap<>(p);
                x.putIfAbsent("img", str(p, "pic"));
                found.add(x);
            }
        }
        List<Map<String, Object>> page = page(found, r, 10);
        if (r.param("type") == null) {
            return page;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productList", page);
        m.put("pic", page.isEmpty() ? "" : str(page.get(0), "pic"));
        return m;
    }

    /** mall/product/detail (productId, token): {product, picList, picMainList, url, buyNum, ifBuy}. */
    static Object detail(Req r) throws ApiError {
        Map<String, Object> p = product(r, r.str("productId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product", p);
        List<Map<String, Object>> pics = new ArrayList<>();
        for (String pic : items(str(p, "pics").isEmpty() ? str(p, "pic") : str(p, "pics"))) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("pic", pic);
            x.put("productId", str(p, "id"));
            pics.add(x);
        }
        m.put("picList", pics);
        m.put("picMainList", pics);
        m.put("url", r.base() + "mall/product/share?productId=" + str(p, "id"));
        User u = r.userOrNull();
        m.put("buyNum", u == null ? 0 : bought(r, u, str(p, "id")));
        m.put("ifBuy", u != null && once(r, u, p) ? "1" : "0");
        return m;
    }

    /** How many of a product the user has ordered, cancelled orders aside. */
    static int bought(Req r, User u, String productId) {
        int n = 0;
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "uid").equals(u.id) && !"5".equals(str(o, "status"))) {
                for (Map<String, Object> x : details(o)) {
                    if (str(x, "productId").equals(productId)) {
                        n += num(str(x, "quantity"), 0);
                    }
                }
            }
        }
        return n;
    }

    /** mall/product/ifBuy (token, productId): {"ifBuy": "1"} when the user may not buy it again. */
    static Object ifBuy(Req r) throws ApiError {
        User u = r.user();
        return Collections.singletonMap("ifBuy", once(r, u, product(r, r.str("productId"))) ? "1" : "0");
    }

    /** A product limited to one per person ("limit" "1") that the user has ordered already. */
    static boolean once(Req r, User u, Map<String, Object> p) {
        return "1".equals(str(p, "limit")) && bought(r, u, str(p, "id")) > 0;
    }

    /** mall/product/getCity (region_id): the cities that have products, as {id, name}. */
    static Object getCity(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> p : state(r).products) {
            String city = str(p, "city");
            if (!city.isEmpty() && !seen.contains(city)) {
                seen.add(city);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(seen.size()));
                m.put("name", city);
                out.add(m);
            }
        }
        return out;
    }

    /** mall/product/getRoundProduct (num): the best sellers, at most num. */
    static Object roundProduct(Req r) {
        List<Map<String, Object>> all = new ArrayList<>(state(r).products);
        all.sort((a, b) -> Double.compare(decimal(b, "sale_num"), decimal(a, "sale_num")));
        return new ArrayList<>(all.subList(0, Math.min(all.size(), num(r.str("num"), 4))));
    }

    // ---------------------------------------------------------------- cart

    /** mall/cart/add (token, productId, num, isShare): adds to the row of that product, up to the stock. */
    static Object cartAdd(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> p = product(r, r.str("productId"));
        int num = num(r.str("num"), 1);
        if (num < 1) {
            throw ApiError.of("数量不能小于1");
        }
        Map<String, Object> row = null;
        for (Map<String, Object> c : state(r).carts) {
            if (str(c, "uid").equals(u.id) && str(c, "productId").equals(str(p, "id"))) {
                row = c;
            }
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("id", newId(r));
            row.put("uid", u.id);
            row.put("productId", str(p, "id"));
            row.put("num", "0");
            state(r).carts.add(row);
        }
        int total = num(str(row, "num"), 0) + num;
        if (total > num(str(p, "num"), 0)) {
            throw ApiError.of("库存不足");
        }
        row.put("num", String.valueOf(total));
        row.put("isShare", r.str("isShare").isEmpty() ? "0" : r.str("isShare"));
        return "10000";
    }

    /** mall/cart/list (token): the user's cart rows grouped by store, as ShopBean reads them. */
    static Object cartList(Req r) throws ApiError {
        User u = r.user();
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        for (Map<String, Object> c : state(r).carts) {
            if (!str(c, "uid").equals(u.id)) {
                continue;
            }
            Map<String, Object> p = product(r, str(c, "productId"));
            Map<String, Object> store = stores.computeIfAbsent(str(p, "mid"), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(p, "mid"));
                m.put("mid", str(p, "mid"));
                m.put("storeName", str(p, "storeName"));
                m.put("storePic", str(p, "storePic"));
                m.put("productList", new ArrayList<Map<String, Object>>());
                return m;
            });
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", str(c, "id"));
            g.put("uid", u.id);
            g.put("pic", str(p, "pic"));
            g.put("productId", str(p, "id"));
            g.put("name", str(p, "title"));
            g.put("scprice", unitPrice(p, str(c, "isShare")));
            g.put("price", String.valueOf(unitPrice(p, str(c, "isShare"))));
            g.put("notSharePrice", decimal(p, "pref_price"));
            g.put("num", num(str(c, "num"), 1));
            g.put("kcNum", num(str(p, "num"), 0));
            g.put("stock_num", num(str(p, "num"), 0));
            g.put("mid", str(p, "mid"));
            g.put("storePic", str(p, "storePic"));
            g.put("storeName", str(p, "storeName"));
            g.put("isShare", str(c, "isShare"));
            g.put("type", str(p, "type"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) store.get("productList");
            list.add(g);
        }
        for (Map<String, Object> store : stores.values()) {
            store.put("goodsspecies", ((List<?>) store.get("productList")).size());
        }
        return new ArrayList<>(stores.values());
    }

    /** mall/cart/del (token, cartIds "1,2,"): removes those rows of the user. */
    static Object cartDel(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = items(r.str("cartIds"));
        if (ids.isEmpty()) {
            throw ApiError.of("请选择要删除的商品");
        }
        state(r).carts.removeIf(c -> str(c, "uid").equals(u.id) && ids.contains(str(c, "id")));
        return "10000";
    }

    /** mall/cart/num (token): {"Num": rows in the user's cart}. */
    static Object cartNum(Req r) throws ApiError {
        User u = r.user();
        int n = 0;
        for (Map<String, Object> c : state(r).carts) {
            if (str(c, "uid").equals(u.id)) {
                n++;
            }
        }
        return Collections.singletonMap("Num", String.valueOf(n));
    }

    // ---------------------------------------------------------------- orders

    /**
     * The stores, goods and totals of a buy: each store's goods cost their unit price times the
     * count, and its freight is waived once that reaches the store's meetAmount.
     */
    static Map<String, Object> settle(Req r, List<String> ids, List<String> nums, List<String> shares)
            throws ApiError {
        if (ids.isEmpty()) {
            throw ApiError.of("请选择商品");
        }
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        double productSum = 0;
        for (int k = 0; k < ids.size(); k++) {
            Map<String, Object> p = product(r, ids.get(k));
            int num = k < nums.size() ? num(nums.get(k), 1) : 1;
            String share = k < shares.size() ? shares.get(k) : "0";
            if (num < 1) {
                throw ApiError.of("数量不能小于1");
            }
            if (num > num(str(p, "num"), 0)) {
                throw ApiError.of(str(p, "title") + " 库存不足");
            }
            Map<String, Object> store = stores.computeIfAbsent(str(p, "mid"), key -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("mid", str(p, "mid"));
                m.put("storeName", str(p, "storeName"));
                m.put("storePic", str(p, "storePic"));
                m.put("meetAmount", decimal(p, "meetAmount"));
                m.put("freight", decimal(p, "freight"));
                m.put("store_sumPrice", 0.0);
                m.put("productList", new ArrayList<Map<String, Object>>());
                return m;
            });
            double price = unitPrice(p, share);
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", str(p, "id"));
            g.put("buyNum", String.valueOf(num));
            g.put("isShare", share);
            g.put("type", str(p, "type"));
            g.put("pic", str(p, "pic"));
            g.put("title", str(p, "title"));
            g.put("pref_price", String.valueOf(price));
            g.put("num", String.valueOf(num));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) store.get("productList");
            list.add(g);
            store.put("store_sumPrice", round((Double) store.get("store_sumPrice") + price * num));
            store.put("freight", Math.max((Double) store.get("freight"), decimal(p, "freight")));
            productSum += price * num;
        }
        double orderSum = productSum;
        for (Map<String, Object> store : stores.values()) {
            if ((Double) store.get("store_sumPrice") >= (Double) store.get("meetAmount")) {
                store.put("freight", 0.0);
            }
            store.put("storeNum", String.valueOf(((List<?>) store.get("productList")).size()));
            orderSum += (Double) store.get("freight");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("storeList", new ArrayList<>(stores.values()));
        m.put("product_sumPrice", round(productSum));
        m.put("order_sumPrice", round(orderSum));
        m.put("isCod", "1");
        m.put("isBind", "1");
        m.put("peachMaxNum", 0);
        return m;
    }

    /** mall/order/getStoreProduct (token, productIds, nums, isShares): what the buy would cost. */
    static Object storeProduct(Req r) throws ApiError {
        r.user();
        return settle(r, items(r.str("productIds")), items(r.str("nums")), items(r.str("isShares")));
    }

    /**
     * The user's address of that id, whatever its type, or with none asked the default mall
     * address, else their first.
     */
    static Map<String, Object> address(Req r, User u, String id) {
        Map<String, Object> first = null;
        for (Map<String, Object> a : r.store.area("manage", ManageCalls.State.class).addresses) {
            if (!str(a, "uid").equals(u.id) || (id.isEmpty() && "1".equals(str(a, "type")))) {
                continue;
            }
            if (!id.isEmpty()) {
                if (str(a, "id").equals(id)) {
                    return a;
                }
                continue;
            }
            if ("1".equals(str(a, "isDefault")) || "1".equals(str(a, "isdefault"))) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return first;
    }

    /** mall/order/getCommonAddress (token): {id, uname, mobile, address}, or "" with none. */
    static Object commonAddress(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> a = address(r, u, "");
        if (a == null) {
            return "";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(a, "id"));
        m.put("uname", str(a, "name"));
        m.put("mobile", str(a, "mobile"));
        m.put("address", str(a, "content") + str(a, "address"));
        return m;
    }

    /** Makes one order per store of a settled buy and takes the goods from stock. */
    static Map<String, Object> place(Req r, User u, Map<String, Object> settled, String addressId,
            List<String> notes, String cod) throws ApiError {
        Map<String, Object> a = address(r, u, addressId);
        if (a == null) {
            throw ApiError.of("您还没有选择地址");
        }
        List<String> ids = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> stores = (List<Map<String, Object>>) settled.get("storeList");
        for (int k = 0; k < stores.size(); k++) {
            Map<String, Object> store = stores.get(k);
            Map<String, Object> o = new LinkedHashMap<>();
            String id = newId(r);
            ids.add(id);
            o.put("orderId", id);
            o.put("uid", u.id);
            o.put("status", "1".equals(cod) ? "2" : "1");
            o.put("type", 0);
            o.put("isCod", "1".equals(cod) ? "1" : "0");
            o.put("supportmethod", "1".equals(cod) ? "货到付款" : "在线支付");
            o.put("product_sumPrice", store.get("store_sumPrice"));
            o.put("freight", store.get("freight"));
            o.put("order_sumPrice", String.valueOf(round((Double) store.get("store_sumPrice") + (Double) store.get("freight"))));
            o.put("mid", store.get("mid"));
            o.put("storeName", store.get("storeName"));
            o.put("storePic", store.get("storePic"));
            o.put("logisticsId", "");
            o.put("expresscompanyid", "");
            o.put("name", str(a, "name"));
            o.put("mobile", str(a, "mobile"));
            o.put("address", str(a, "content") + str(a, "address"));
            o.put("note", k < notes.size() ? notes.get(k) : "");
            o.put("createTime", now());
            o.put("sendTime", "");
            List<Map<String, Object>> detail = new ArrayList<>();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> goods = (List<Map<String, Object>>) store.get("productList");
            for (Map<String, Object> g : goods) {
                Map<String, Object> p = product(r, str(g, "id"));
                p.put("num", String.valueOf(num(str(p, "num"), 0) - num(str(g, "buyNum"), 0)));
                p.put("surplus_num", str(p, "num"));
                p.put("sale_num", String.valueOf(num(str(p, "sale_num"), 0) + num(str(g, "buyNum"), 0)));
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("id", newId(r));
                x.put("productId", str(g, "id"));
                x.put("type", str(g, "type"));
                x.put("img", str(g, "pic"));
                x.put("title", str(g, "title"));
                x.put("price", Double.parseDouble(str(g, "pref_price")));
                x.put("quantity", str(g, "buyNum"));
                x.put("evaluated", "0");
                detail.add(x);
            }
            o.put("detailList", detail);
            state(r).orders.add(0, o);
        }
        return Collections.singletonMap("orderId", String.join(",", ids));
    }

    /** mall/order/addNowOrder (token, productId, num, addressId, note, cod, isShare): buys one product now. */
    static Object addNowOrder(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = items(r.str("productId"));
        Map<String, Object> settled = settle(r, ids.isEmpty() ? ids : ids.subList(0, 1),
                items(r.str("num")), items(r.str("isShare")));
        return place(r, u, settled, r.str("addressId"), Collections.singletonList(r.str("note")), r.str("cod"));
    }

    /**
     * mall/order/add (token, productIds, nums, addressId, notes, cod, isShares | cartIds): orders
     * cart goods and takes them out of the cart.
     */
    static Object addOrder(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = items(r.str("productIds"));
        List<String> nums = items(r.str("nums"));
        List<String> shares = items(r.str("isShares"));
        List<String> cartIds = items(r.str("cartIds"));
        if (ids.isEmpty()) {
            for (Map<String, Object> c : state(r).carts) {
                if (str(c, "uid").equals(u.id) && cartIds.contains(str(c, "id"))) {
                    ids.add(str(c, "productId"));
                    nums.add(str(c, "num"));
                    shares.add(str(c, "isShare"));
                }
            }
        }
        Map<String, Object> placed = place(r, u, settle(r, ids, nums, shares), r.str("addressId"),
                items(r.str("notes")), r.str("cod"));
        state(r).carts.removeIf(c -> str(c, "uid").equals(u.id) && ids.contains(str(c, "productId")));
        return placed;
    }

    /**
     * mall/order/getorders (token, status, pageNumber, pageSize): the user's orders, newest
     * first; status 0 is all, 4 finished; an empty first page is error 30000.
     */
    static Object orders(Req r) throws ApiError {
        User u = r.user();
        String status = r.str("status");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "uid").equals(u.id) && (status.isEmpty() || "0".equals(status) || status.equals(str(o, "status")))) {
                found.add(o);
            }
        }
        List<Map<String, Object>> page = page(found, r, 20);
        if (page.isEmpty() && num(r.str("pageNumber"), 1) <= 1) {
            throw new ApiError("30000", "暂无订单");
        }
        return page;
    }

    /** mall/order/detail (token, orderId): one order with its address and totals. */
    static Object orderDetail(Req r) throws ApiError {
        return order(r, r.user(), r.str("orderId"));
    }

    /**
     * mall/order/updateStatus (token, orderId, status): the buyer's moves: 5 cancel an unpaid
     * order, 6 ask to cancel a cash-on-delivery order, 7 ask for a refund, 4 confirm receipt.
     */
    static Object updateStatus(Req r) throws ApiError {
        Map<String, Object> o = order(r, r.user(), r.str("orderId"));
        String from = str(o, "status");
        String to = r.str("status");
        boolean ok = ("5".equals(to) && "1".equals(from))
                || (("6".equals(to) || "7".equals(to)) && "2".equals(from))
                || ("4".equals(to) && "3".equals(from));
        if (!ok) {
            throw ApiError.of("订单状态不允许此操作");
        }
        o.put("status", to);
        if ("4".equals(to)) {
            o.put("doneTime", now());
        }
        if ("5".equals(to)) {
            // goods go back to stock
            for (Map<String, Object> x : details(o)) {
                Map<String, Object> p = product(r, str(x, "productId"));
                p.put("num", String.valueOf(num(str(p, "num"), 0) + num(str(x, "quantity"), 0)));
                p.put("surplus_num", str(p, "num"));
            }
        }
        return true;
    }

    /** mall/order/del (token, orderId): removes a finished or cancelled order. */
    static Object delOrder(Req r) throws ApiError {
        Map<String, Object> o = order(r, r.user(), r.str("orderId"));
        if (!"4".equals(str(o, "status")) && !"5".equals(str(o, "status"))) {
            throw ApiError.of("只能删除已完成或已取消的订单");
        }
        state(r).orders.remove(o);
        return null;
    }

    /** mall/order/getNum (token): the badge counts of the my tab. */
    static Object getNum(Req r) throws ApiError {
        User u = r.user();
        int[] by = new int[8];
        int evaluate = 0;
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "uid").equals(u.id)) {
                int st = num(str(o, "status"), 0);
                if (st > 0 && st < by.length) {
                    by[st]++;
                }
                if (st == 4) {
                    for (Map<String, Object> x : details(o)) {
                        evaluate += "1".equals(str(x, "evaluated")) ? 0 : 1;
                    }
                }
            }
        }
        int refunds = 0;
        for (Map<String, Object> f : state(r).refunds) {
            refunds += str(f, "uid").equals(u.id) && "1".equals(str(f, "status")) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("waitPayOrderNum", String.valueOf(by[1]));
        m.put("sendGoodsOrderNum", String.valueOf(by[2]));
        m.put("waitInOrderNum", String.valueOf(by[3]));
        m.put("evaluateNum", String.valueOf(evaluate));
        m.put("reFundNum", String.valueOf(refunds));
        m.put("cartNum", ((Map<?, ?>) cartNum(r)).get("Num"));
        return m;
    }

    /** mall/order/nowPay (token, orderId): turns an unpaid order into cash on delivery. */
    static Object nowPay(Req r) throws ApiError {
        Map<String, Object> o = order(r, r.user(), r.str("orderId"));
        if (!"1".equals(str(o, "status"))) {
            throw ApiError.of("订单已支付");
        }
        o.put("isCod", "1");
        o.put("supportmethod", "货到付款");
        o.put("status", "2");
        return str(o, "orderId");
    }

    /**
     * mall/trade/pay (token, payType, orderId "a,b"): 01 pays from the balance at once; 02 and 03
     * answer the order text the WeChat and Alipay SDKs start from.
     */
    static Object pay(Req r) throws ApiError {
        User u = r.user();
        List<Map<String, Object>> os = new ArrayList<>();
        double sum = 0;
        for (String id : items(r.str("orderId"))) {
            Map<String, Object> o = order(r, u, id);
            if (!"1".equals(str(o, "status"))) {
                throw ApiError.of("订单已支付");
            }
            os.add(o);
            sum += decimal(o, "order_sumPrice");
        }
        if (os.isEmpty()) {
            throw ApiError.of("订单不存在");
        }
        sum = round(sum);
        switch (r.str("payType")) {
            case "01": {
                double money = Double.parseDouble(u.money.isEmpty() ? "0" : u.money);
                if (money < sum) {
                    throw ApiError.of("余额不足");
                }
                u.money = String.format(Locale.ROOT, "%.2f", money - sum);
                for (Map<String, Object> o : os) {
                    o.put("status", "2");
                    o.put("payType", "01");
                }
                return u.money;
            }
            case "02": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appid", "wx_app");
                m.put("noncestr", Store.random(8));
                m.put("partnerid", "1000000001");
                m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("package", "Sign=WXPay");
                m.put("prepayid", "wx" + r.str("orderId").replace(",", ""));
                // The sign is a random string, not one computed over these fields with a merchant
                // key, and appid, partnerid and prepayid are built from fixed text and the order
                // ids. WeChat Pay verifies the sign of a real prepay order, so this reply can open
                // the SDK but cannot complete a real payment.
                m.put("sign", Store.random(16));
                return new Gson().toJson(m);
            }
            case "03":
                // In the same way, this Alipay order text has a fixed partner and a random sign
                // instead of a real signature. Alipay rejects an order whose signature does not
                // verify, so no real payment can follow from it.
                return "partner=\"2088000000000000\"&out_trade_no=\"" + r.str("orderId")
                        + "\"&subject=\"订单支付\"&total_fee=\"" + String.format(Locale.ROOT, "%.2f", sum)
                        + "\"&sign=\"" + Store.random(16) + "\"";
            default:
                throw ApiError.of("不支持的支付方式");
        }
    }

    /** mall/order/ship (orderId, expressNumber, expressName): the store sends a paid order. */
    static Object ship(Req r) throws ApiError {
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "orderId").equals(r.str("orderId"))) {
                if (!"2".equals(str(o, "status"))) {
                    throw ApiError.of("订单状态不允许此操作");
                }
                o.put("status", "3");
                o.put("logisticsId", r.str("expressNumber"));
                o.put("expresscompanyid", r.str("expressName").isEmpty() ? "shunfeng" : r.str("expressName"));
                o.put("sendTime", now());
                return null;
            }
        }
        throw ApiError.of("订单不存在");
    }

    /** mall/express/info (expressNumber, expressId): the tracking of a sent order. */
    static Object expressInfo(Req r) throws ApiError {
        for (Map<String, Object> o : state(r).orders) {
            if (!str(o, "logisticsId").isEmpty() && str(o, "logisticsId").equals(r.str("expressNumber"))) {
                boolean signed = "4".equals(str(o, "status"));
                List<Map<String, Object>> data = new ArrayList<>();
                if (signed) {
                    data.add(track("快件已签收，签收人：" + str(o, "name"), str(o, "doneTime")));
                }
                data.add(track("快件已由" + str(o, "storeName") + "发出，发往" + str(o, "address"), str(o, "sendTime")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("state", signed ? "3" : "2");
                m.put("expressName", str(o, "expresscompanyid"));
                m.put("expressId", str(o, "logisticsId"));
                m.put("data", data);
                return m;
            }
        }
        throw ApiError.of("暂无物流信息");
    }

    static Map<String, Object> track(String context, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("context", context);
        m.put("time", time);
        return m;
    }

    // ---------------------------------------------------------------- refunds

    static Map<String, Object> detailOf(Req r, User u, String detailId) throws ApiError {
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "uid").equals(u.id)) {
                for (Map<String, Object> x : details(o)) {
                    if (str(x, "id").equals(detailId)) {
                        return o;
                    }
                }
            }
        }
        throw ApiError.of("订单不存在");
    }

    /** mall/order/toRefund (token, orderDetailId, refundType, refundReason, refundMoney, remark, pics). */
    static Object toRefund(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> o = detailOf(r, u, r.str("orderDetailId"));
        if (r.str("refundReason").isEmpty()) {
            throw ApiError.of("请选择退款原因");
        }
        Map<String, Object> x = null;
        for (Map<String, Object> d : details(o)) {
            if (str(d, "id").equals(r.str("orderDetailId"))) {
                x = d;
            }
        }
        double most = decimal(x, "price") * num(str(x, "quantity"), 1);
        double asked = r.str("refundMoney").isEmpty() ? most : Double.parseDouble(r.str("refundMoney"));
        if (asked <= 0 || asked > most) {
            throw ApiError.of("退款金额不能超过" + most);
        }
        Map<String, Object> f = null;
        for (Map<String, Object> e : state(r).refunds) {
            if (str(e, "orderDetailId").equals(r.str("orderDetailId")) && "1".equals(str(e, "status"))) {
                f = e;
            }
        }
        if (f == null) {
            f = new LinkedHashMap<>();
            f.put("refundId", newId(r));
            state(r).refunds.add(0, f);
        }
        f.put("uid", u.id);
        f.put("orderId", str(o, "orderId"));
        f.put("orderDetailId", str(x, "id"));
        f.put("status", "1");
        f.put("refundType", r.str("refundType"));
        f.put("refundReason", r.str("refundReason"));
        f.put("refundMoney", String.valueOf(round(asked)));
        f.put("remark", r.str("remark"));
        f.put("pics", r.str("pics"));
        f.put("createTime", now());
        f.put("storeName", str(o, "storeName"));
        f.put("storePic", str(o, "storePic"));
        f.put("img", str(x, "img"));
        f.put("title", str(x, "title"));
        f.put("price", decimal(x, "price"));
        f.put("quantity", str(x, "quantity"));
        return Collections.singletonMap("refundId", str(f, "refundId"));
    }

    static Map<String, Object> refund(Req r, User u) throws ApiError {
        for (Map<String, Object> f : state(r).refunds) {
            if (str(f, "refundId").equals(r.str("refundId")) && str(f, "uid").equals(u.id)) {
                return f;
            }
        }
        throw ApiError.of("退款不存在");
    }

    /** mall/order/getReFundList (token, pageNumber, pageSize): the user's refunds. */
    static Object refundList(Req r) throws ApiError {
        User u = r.user();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> f : state(r).refunds) {
            if (str(f, "uid").equals(u.id)) {
                found.add(f);
            }
        }
        List<Map<String, Object>> page = page(found, r, 10);
        if (page.isEmpty() && num(r.str("pageNumber"), 1) <= 1) {
            throw new ApiError("30000", "暂无退款");
        }
        return page;
    }

    /** mall/order/getReFundDetail (token, refundId). */
    static Object refundDetail(Req r) throws ApiError {
        return refund(r, r.user());
    }

    /** mall/order/updateRefundState (token, refundId): the buyer withdraws a pending refund. */
    static Object cancelRefund(Req r) throws ApiError {
        Map<String, Object> f = refund(r, r.user());
        if (!"1".equals(str(f, "status"))) {
            throw ApiError.of("退款已处理");
        }
        f.put("status", "4");
        return null;
    }

    /** mall/order/delRefund (token, refundId): removes a refund that is no longer pending. */
    static Object delRefund(Req r) throws ApiError {
        Map<String, Object> f = refund(r, r.user());
        if ("1".equals(str(f, "status"))) {
            throw ApiError.of("退款处理中，不能删除");
        }
        state(r).refunds.remove(f);
        return null;
    }

    // ---------------------------------------------------------------- reviews

    /** mall/evaluate/list (token, pageNumber, pageSize): bought goods still to review, {elements}. */
    static Object evaluateList(Req r) throws ApiError {
        User u = r.user();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : state(r).orders) {
            if (str(o, "uid").equals(u.id) && "4".equals(str(o, "status"))) {
                for (Map<String, Object> x : details(o)) {
                    if (!"1".equals(str(x, "evaluated"))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("orderId", str(o, "orderId"));
                        m.put("productId", str(x, "productId"));
                        m.put("type", str(x, "type"));
                        m.put("title", str(x, "title"));
                        m.put("img", str(x, "img"));
                        m.put("realPay", round(decimal(x, "price") * num(str(x, "quantity"), 1)));
                        m.put("quantity", str(x, "quantity"));
                        m.put("mpic", str(o, "storePic"));
                        m.put("mnickname", str(o, "storeName"));
                        found.add(m);
                    }
                }
            }
        }
        List<Map<String, Object>> page = page(found, r, 10);
        if (page.isEmpty() && num(r.str("pageNumber"), 1) <= 1) {
            throw new ApiError("30000", "暂无待评价");
        }
        return Collections.singletonMap("elements", page);
    }

    /** mall/evaluate/ProEvaList (productId, pageNumber, pageSize): a product's reviews, {elements}. */
    static Object productEvaluations(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : state(r).evaluations) {
            if (str(e, "productId").equals(r.str("productId"))) {
                found.add(e);
            }
        }
        return Collections.singletonMap("elements", page(found, r, 10));
    }

    /** mall/evaluate/toEva (token, orderId, productId, content, isAnonymous, evaPic): reviews a received good once. */
    static Object toEvaluate(Req r) throws ApiError {
        User u = r.user();
        Map<String, Object> o = order(r, u, r.str("orderId"));
        if (!"4".equals(str(o, "status"))) {
            throw ApiError.of("确认收货后才能评价");
        }
        Map<String, Object> x = null;
        for (Map<String, Object> d : details(o)) {
            if (str(d, "productId").equals(r.str("productId"))) {
                x = d;
            }
        }
        if (x == null) {
            throw ApiError.of("订单中没有该商品");
        }
        if ("1".equals(str(x, "evaluated"))) {
            throw ApiError.of("已评价过该商品");
        }
        x.put("evaluated", "1");
        Map<String, Object> e = new LinkedHashMap<>();
        boolean anonymous = "1".equals(r.str("isAnonymous"));
        e.put("productId", r.str("productId"));
        e.put("orderId", r.str("orderId"));
        e.put("uid", u.id);
        e.put("nickname", anonymous ? "" : u.nickName);
        e.put("pic", anonymous ? "" : r.fileUrl(u.portrait));
        e.put("content", r.str("content"));
        e.put("reply", "");
        e.put("createTime", now());
        e.put("evaPic", r.str("evaPic"));
        e.put("isAnonymous", anonymous ? "1" : "0");
        state(r).evaluations.add(0, e);
        return "10000";
    }

    // ---------------------------------------------------------------- outside-shop picks

    /** mall/taobao/list, locationList, taobaoList (keyword, favorites_id, sortType 0-3, paging). */
    static Object picks(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : state(r).picks) {
            if ((r.str("favorites_id").isEmpty() || r.str("favorites_id").equals(str(p, "favorites_id")))
                    && (r.str("keyword").isEmpty() || str(p, "title").contains(r.str("keyword")))) {
                found.add(p);
            }
        }
        switch (r.str("sortType")) {
            case "1":
                found.sort((a, b) -> Double.compare(decimal(b, "zk_final_price"), decimal(a, "zk_final_price")));
                break;
            case "2":
                found.sort((a, b) -> Double.compare(decimal(a, "zk_final_price"), decimal(b, "zk_final_price")));
                break;
            case "3":
                found.sort((a, b) -> Double.compare(decimal(b, "volume"), decimal(a, "volume")));
                break;
            default:
                break;
        }
        return r.str("pageSize").isEmpty() ? found : page(found, r, 10);
    }

    /** mall/taobao/getKu: the pick collections, one item per favorites_id. */
    static Object favorites(Req r) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, Object> p : state(r).picks) {
            out.putIfAbsent(str(p, "favorites_id"), p);
        }
        return new ArrayList<>(out.values());
    }
}
