/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the shopping screens (cn.mm.ecommerce.activity): the user's coupons (tickets), the
 * user's messages and their read state, the user's delivery addresses, the goods (lists, detail,
 * recommendations, comments, their store), the cart, the bill of the chosen cart lines, orders made
 * from them and the Alipay order text of an unpaid order. Data: the ecTickets, ecMessages,
 * ecAddresses, ecGoods, ecStores, ecComments, ecCarts, ecOrders, ecFeedback, ecCompanies, ecPoints
 * ecPointsCoupons, ecActivityMarks, ecTrials, ecTrialApplies, ecCategories and ecGroups tables of
 * data.json. Also the province/city/district dictionary of the address picker (dictProvinces), the
 * user's feedback, the project's
 * companies (enterprise show), the member points of a phone and the coupons they buy, and the
 * activities (the activities table) a user joins or follows. Calls about
 * the user's own things need the ticket of a logged-in user (USER_AUTH); those belong to the user
 * name (mobile number) the call names.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EcShopCalls {
    private static final String[] ADDRESS_FIELDS = {"province_id", "province", "province_name", "provinceName",
            "city_id", "city", "city_name", "cityName", "region_id", "region", "region_name", "regionName",
            "street", "street", "name", "name", "mobile", "mobile"};

    private EcShopCalls() {
    }

    static void register(StubServer s) {
        s.boss("king88/getmyTicketsAsJson", EcShopCalls::myTickets);
        s.boss("msg/getMessageForUser", EcShopCalls::messages);
        s.boss("msg/updateMsgReadStatus/1_0", EcShopCalls::readMessages);
        s.boss("msg/getMsgForNrCount/1_0", EcShopCalls::unreadCount);
        s.invoke("GET_ADDRESS_LIST", EcShopCalls::addressList);
        s.invoke("ADD_ADDRESS", EcShopCalls::addAddress);
        s.invoke("EDIT_ADDRESS", EcShopCalls::editAddress);
        s.invoke("SYNC_DICT_PROVINCE", EcShopCalls::dictProvinces);
        s.invoke("GET_COMMODITY_LIST", EcShopCalls::commodityList);
        s.invoke("GET_RECOMMEND_COMMODITY", EcShopCalls::recommended);
        s.invoke("SEARCH_COMMODITY", EcShopCalls::search);
        s.invoke("GET_HOT_COMMODITY_LIST", EcShopCalls::hot);
        s.invoke("GET_HOT_SELL_LIST", EcShopCalls::hot);
        s.invoke("GET_COMMODITY_LIST_BY_STORE", EcShopCalls::storeCommodities);
        s.invoke("GET_CATEGORY_LIST", EcShopCalls::categories);
        s.invoke("GET_COMMODITY_DETAIL", EcShopCalls::commodityDetail);
        s.invoke("GET_SHOP_INFO", EcShopCalls::shopInfo);
        s.invoke("GET_COMMENTS", EcShopCalls::comments);
        s.invoke("GET_SHOPPING_CART", EcShopCalls::cart);
        s.invoke("EDIT_SHOPPING_CART", EcShopCalls::editCart);
        s.invoke("SHOPPING_CART_BILL", EcShopCalls::bill);
        s.invoke("CREATE_ORDER", EcShopCalls::createOrder);
        s.invoke("GET_ORDER_LIST", EcShopCalls::orderList);
        s.invoke("GET_ORDER_DETAIL", EcShopCalls::orderDetail);
        s.invoke("APPLY_TRIAL", EcShopCalls::applyTrial);
        s.invoke("APPLY_GROUP", EcShopCalls::applyGroup);
        s.boss("getPaySignForAlipay", EcShopCalls::alipayOrderText);
        s.boss("parking/parkingPayCompleted", EcShopCalls::couponPaysOrder);
        s.boss("ServiceSendFeedback", EcShopCalls::feedback);
        s.boss("king88/getamountIntegralAsJson", EcShopCalls::points);
        s.boss("activity/joinActivity", c -> activityMark(c, "join", true));
        s.boss("activity/cancelJoin", c -> activityMark(c, "join", false));
        s.boss("activity/attentionActivity", c -> activityMark(c, "attention", true));
        s.boss("activity/cancelAttention", c -> activityMark(c, "attention", false));
        s.boss("activity/myActivity", EcShopCalls::myActivities);
        s.boss("activity/myAttention", EcShopCalls::myAttention);
        s.boss("king88/getIntegralAsJson", EcShopCalls::checkIn);
        s.boss("king88/getintegralStocksAsJson", EcShopCalls::pointsCoupons);
        s.boss("king88/getintegralToStockAsJson", EcShopCalls::exchangePoints);
        s.boss("GetCompanySummary", EcShopCalls::companies);
        s.boss("GetCompanyDetail", EcShopCalls::company);
    }

    /** The tickets of a phone with the status asked for. */
    private static Answer myTickets(Call c) {
        List<Map<String, Object>> tickets = new ArrayList<>();
        if (!c.str("phoneNumber").isEmpty()) for (Map<String, Object> t : c.data.select("ecTickets", "phoneNumber", c.str("phoneNumber"))) {
            if (!Data.text(t, "status").equals(c.str("status"))) continue;
            Map<String, Object> ticket = Data.omit(t, "phoneNumber", "status");
            ticket.put("logoPath", t.get("ticketImg")); // the picture as CouponChooseListActivity reads it (MyCoupon)
            tickets.add(ticket);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", 1);
        result.put("message", "");
        result.put("tickets", tickets);
        return Answer.okJsonText("", "", result);
    }

    private static Answer messages(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : c.data.select("ecMessages", "userCode", c.str("userCode"))) {
            list.add(Data.pick(m, "title", "context", "sendDate"));
        }
        return Answer.ok("", "", list);
    }

    private static Answer readMessages(Call c) {
        synchronized (c.data) {
            for (Map<String, Object> m : c.data.select("ecMessages", "userCode", c.str("userCode"))) {
                m.put("read", true);
            }
        }
        return Answer.ok("", "", "");
    }

    /** The number of the user's unread messages (the my page's badge). */
    private static Answer unreadCount(Call c) {
        int count = 0;
        if (!c.str("userCode").isEmpty()) for (Map<String, Object> m : c.data.select("ecMessages", "userCode", c.str("userCode"))) {
            if (!Boolean.TRUE.equals(m.get("read"))) count++;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", count);
        return Answer.ok("MAINDATA700", "", result);
    }

    /** The user name of an invoke call whose ticket was issued at login, else null. */
    static String loggedIn(Call c) {
        return c.data.ticketUser(c.str("ticket")) == null ? null : c.str("userName");
    }

    private static Answer addressList(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : c.data.select("ecAddresses", "userName", user)) list.add(Data.omit(a, "userName"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("address", list);
        return Answer.invokeOk(fields);
    }

    private static void fill(Map<String, Object> a, Call c) {
        for (int i = 0; i < ADDRESS_FIELDS.length; i += 2) {
            if (c.has(ADDRESS_FIELDS[i])) a.put(ADDRESS_FIELDS[i + 1], c.str(ADDRESS_FIELDS[i]));
        }
        if (c.has("is_default")) a.put("isDefault", c.integer("is_default", 0));
    }

    /** A default address makes the user's other addresses not default. */
    private static void keepOneDefault(Call c, String user, Map<String, Object> a) {
        if (((Number) a.getOrDefault("isDefault", 0)).intValue() != 1) return;
        for (Map<String, Object> o : c.data.select("ecAddresses", "userName", user)) {
            if (o != a) o.put("isDefault", 0);
        }
    }

    private static Answer addAddress(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            int id = 1;
            for (Map<String, Object> a : c.data.table("ecAddresses")) id = Math.max(id, Integer.parseInt(Data.text(a, "id")) + 1);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", id);
            a.put("userName", user);
            fill(a, c);
            c.data.insert("ecAddresses", a);
            keepOneDefault(c, user, a);
        }
        return Answer.invokeOk(null);
    }

    /** action "modify" changes the named address, "del" removes it; only the user's own. */
    private static Answer editAddress(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            Map<String, Object> a = null;
            for (Map<String, Object> o : c.data.select("ecAddresses", "userName", user)) {
                if (Data.text(o, "id").equals(c.str("address_id"))) a = o;
            }
            if (a == null) return Answer.invokeError("no such address");
            if ("del".equals(c.str("action"))) {
                c.data.table("ecAddresses").remove(a);
            } else if ("modify".equals(c.str("action"))) {
                fill(a, c);
                keepOneDefault(c, user, a);
            } else {
                return Answer.invokeError("unknown action");
            }
        }
        return Answer.invokeOk(null);
    }

    /**
     * The province/city/district rows (dictProvinces) and their version; a caller that has this
     * version already (ver) gets the version alone and keeps its own copy.
     */
    private static Answer dictProvinces(Call c) {
        String version = Data.text(c.data.table("dictProvinceVersion").get(0), "version");
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("version", version);
        if (!version.equals(c.str("ver"))) fields.put("dictProvinces", c.data.table("dictProvinces"));
        return Answer.invokeOk(fields);
    }

    /** A commodity as lists show it (CommodityInfo): its first image is the icon. */
    static Map<String, Object> info(Map<String, Object> g) {
        Map<String, Object> m = Data.pick(g, "id", "name", "shortName", "price", "curPrice", "popularity");
        Object icons = g.get("icons");
        if (icons instanceof List && !((List<?>) icons).isEmpty()) m.put("iconId", ((List<?>) icons).get(0));
        return m;
    }

    private static Answer commodities(List<Map<String, Object>> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : goods) list.add(info(g));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("commodities", list);
        return Answer.invokeOk(fields);
    }

    /** The price ranges of the goods list's filter: range 1 all, 2 0-50, 3 50-100, 4 100-200, 5 200+. */
    private static final double[] RANGE_FROM = {0, 0, 50, 100, 200};
    private static final double[] RANGE_TO = {Double.MAX_VALUE, 50, 100, 200, Double.MAX_VALUE};

    /** A category's goods in the price range, offset and limit as sent (a limit of 0: all). */
    private static Answer commodityList(Call c) {
        int range = Math.max(1, Math.min(RANGE_FROM.length, c.integer("range", 1))) - 1;
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> g : c.data.select("ecGoods", "categoryId", c.str("category_id"))) {
            double price = num(g, "curPrice");
            if (price >= RANGE_FROM[range] && price < RANGE_TO[range]) goods.add(g);
        }
        int offset = Math.max(0, c.integer("offset", 0));
        int limit = c.integer("limit", 0);
        int to = limit <= 0 ? goods.size() : Math.min(goods.size(), offset + limit);
        return commodities(offset >= to ? new ArrayList<Map<String, Object>>() : goods.subList(offset, to));
    }

    /** The goods whose name or short name holds the key word, offset and limit as sent. */
    private static Answer search(Call c) {
        String key = c.str("key_word").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Map<String, Object> g : c.data.table("ecGoods")) {
                if (Data.text(g, "name").contains(key) || Data.text(g, "shortName").contains(key)) found.add(g);
            }
        }
        int offset = Math.max(0, c.integer("offset", 0));
        int to = Math.min(found.size(), offset + Math.max(0, c.integer("limit", found.size())));
        return commodities(offset >= to ? new ArrayList<Map<String, Object>>() : found.subList(offset, to));
    }

    /** A store's goods, offset and limit as sent. */
    private static Answer storeCommodities(Call c) {
        List<Map<String, Object>> goods = c.data.select("ecGoods", "storeId", c.str("store_id"));
        if (c.str("store_id").isEmpty()) goods = new ArrayList<>();
        int offset = Math.max(0, c.integer("offset", 0));
        int to = Math.min(goods.size(), offset + Math.max(0, c.integer("limit", goods.size())));
        return commodities(offset >= to ? new ArrayList<Map<String, Object>>() : goods.subList(offset, to));
    }

    /** The categories under a parent (0 or -1: the top ones) that hold goods of the store (store 0, -1 or absent: any). */
    private static Answer categories(Call c) {
        String store = c.integer("store_id", 0) <= 0 ? "" : c.str("store_id");
        String parent = c.integer("parent_id", -1) <= 0 ? "-1" : c.str("parent_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cat : c.data.select("ecCategories", "parentId", parent)) {
            boolean holds = store.isEmpty()
                    || !c.data.select("ecGoods", "categoryId", Data.text(cat, "id"), "storeId", store).isEmpty();
            if (holds) list.add(Data.pick(cat, "id", "name", "iconId"));
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("categories", list);
        return Answer.invokeOk(fields);
    }

    /** The goods, most popular first. */
    private static Answer recommended(Call c) {
        return commodities(byPopularity(c));
    }

    private static List<Map<String, Object>> byPopularity(Call c) {
        List<Map<String, Object>> goods = new ArrayList<>(c.data.table("ecGoods"));
        goods.sort((a, b) -> Double.compare(num(b, "popularity"), num(a, "popularity")));
        return goods;
    }

    /** The hot goods (most popular first), offset and limit as sent. */
    private static Answer hot(Call c) {
        List<Map<String, Object>> goods = byPopularity(c);
        int offset = Math.max(0, c.integer("offset", 0));
        int to = Math.min(goods.size(), offset + Math.max(0, c.integer("limit", goods.size())));
        return commodities(offset >= to ? new ArrayList<Map<String, Object>>() : goods.subList(offset, to));
    }

    static double num(Map<String, Object> r, String field) {
        Object v = r.get(field);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static Map<String, Object> store(Call c, Object storeId) {
        return c.data.find("ecStores", "storeId", Data.text(storeId));
    }

    private static Answer commodityDetail(Call c) {
        Map<String, Object> g = c.data.find("ecGoods", "id", c.str("commodity_id"));
        if (g == null) return Answer.invokeError("商品不存在");
        Map<String, Object> detail = Data.omit(g, "categoryId");
        Map<String, Object> s = store(c, g.get("storeId"));
        if (s != null) detail.put("storeName", s.get("name"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("commodityDetail", detail);
        return Answer.invokeOk(fields);
    }

    /** The store as the shop platform answers it: the list of its entries as JSON text in context. */
    private static Answer shopInfo(Call c) {
        Map<String, Object> s = store(c, c.str("shop_id"));
        Map<String, Object> shopInfo = new LinkedHashMap<>();
        if (s == null) {
            shopInfo.put("success", false);
            shopInfo.put("reCode", "SHOPI001");
            shopInfo.put("context", "店铺不存在");
        } else {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", s.get("name"));
            entry.put("shopName", s.get("name"));
            entry.put("shopInfo", s.get("info"));
            List<Object> entries = new ArrayList<>();
            entries.add(entry);
            shopInfo.put("success", true);
            shopInfo.put("reCode", "SHOPI000");
            shopInfo.put("context", Json.write(entries));
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("shopInfo", shopInfo);
        return Answer.invokeOk(fields);
    }

    private static Answer comments(Call c) {
        List<Map<String, Object>> all = c.data.select("ecComments", "commodityId", c.str("commodity_id"),
                "type", c.str("type"));
        int offset = Math.max(0, c.integer("offset", 0));
        int to = Math.min(all.size(), offset + Math.max(0, c.integer("limit", all.size())));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = offset; i < to; i++) list.add(Data.omit(all.get(i), "type", "userName"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("comments", list);
        return Answer.invokeOk(fields);
    }

    private static Map<String, Object> attr(Map<String, Object> g, String list, Object id) {
        Object attrs = g.get(list);
        if (attrs instanceof List) {
            for (Object a : (List<?>) attrs) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) a;
                if (Data.text(m, "id").equals(Data.text(id))) return m;
            }
        }
        return null;
    }

    /** The price a cart line is bought at: its discount's (type 5), trial's (type 3) or group's (type 4) own price, else the commodity's. */
    private static double actualPrice(Call c, Map<String, Object> line, Map<String, Object> g) {
        String type = Data.text(line, "type");
        String table = "5".equals(type) ? "ecDiscounts" : "3".equals(type) ? "ecTrials" : "4".equals(type) ? "ecGroups" : null;
        Map<String, Object> p = table == null ? null : c.data.find(table, "id", Data.text(line, "relative_id"));
        return num(p != null && Data.text(p, "commodityId").equals(Data.text(g, "id")) ? p : g, "curPrice");
    }

    /** The user's cart lines, of the given ids only when ids is not null, by store (StoreShoppingCartInfo). */
    private static List<Map<String, Object>> byStore(Call c, String user, List<String> ids) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> line : c.data.select("ecCarts", "userName", user)) {
            if (ids == null || ids.contains(Data.text(line, "id"))) lines.add(line);
        }
        return byStore(c, lines);
    }

    /** Lines as the cart keeps them (commodityId, qty, color, spec, type, relative_id) by their goods' stores. */
    private static List<Map<String, Object>> byStore(Call c, List<Map<String, Object>> lines) {
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> g = c.data.find("ecGoods", "id", Data.text(line, "commodityId"));
            if (g == null) continue;
            String storeId = Data.text(g, "storeId");
            Map<String, Object> st = stores.get(storeId);
            if (st == null) {
                st = new LinkedHashMap<>();
                Map<String, Object> s = store(c, storeId);
                st.put("storeId", g.get("storeId"));
                st.put("storeName", s == null ? "" : s.get("name"));
                st.put("freight", s == null ? 0 : s.get("freight"));
                st.put("priceActual", 0.0);
                st.put("shoppingCartInfos", new ArrayList<Map<String, Object>>());
                stores.put(storeId, st);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", line.get("id"));
            item.put("commodityId", g.get("id"));
            item.put("name", g.get("name"));
            item.put("commodityName", g.get("name"));
            item.put("qty", line.get("qty"));
            item.put("price", g.get("price"));
            item.put("priceActual", actualPrice(c, line, g));
            item.put("iconId", info(g).get("iconId"));
            item.put("type", line.get("type"));
            item.put("relative_id", line.get("relative_id"));
            item.put("colors", g.getOrDefault("colors", new ArrayList<>()));
            item.put("specs", g.getOrDefault("specs", new ArrayList<>()));
            Map<String, Object> color = attr(g, "colors", line.get("color"));
            Map<String, Object> spec = attr(g, "specs", line.get("spec"));
            item.put("colorId", line.get("color"));
            item.put("color", color == null ? "" : color.get("attrName"));
            item.put("specId", line.get("spec"));
            item.put("spec", spec == null ? "" : spec.get("attrName"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> items = (List<Map<String, Object>>) st.get("shoppingCartInfos");
            items.add(item);
            st.put("priceActual", num(st, "priceActual") + actualPrice(c, line, g) * num(line, "qty"));
        }
        return new ArrayList<>(stores.values());
    }

    private static Answer cart(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        Map<String, Object> fields = new LinkedHashMap<>();
        synchronized (c.data) {
            fields.put("storeShoppingCartInfo", byStore(c, user, null));
        }
        return Answer.invokeOk(fields);
    }

    /**
     * action "add" puts qty of the commodity (colour, spec) in the cart, joining a line of the
     * same bought the same way (type and relative_id: ordinary, trial, discount…); "modify" sets
     * the line's qty (and colour, spec); "del" removes the line.
     */
    private static Answer editCart(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        String action = c.str("action");
        synchronized (c.data) {
            if ("add".equals(action)) {
                Map<String, Object> g = c.data.find("ecGoods", "id", c.str("commodity_id"));
                if (g == null) return Answer.invokeError("商品不存在");
                int qty = c.integer("qty", 1);
                if (qty < 1) return Answer.invokeError("数量有误");
                for (Map<String, Object> line : c.data.select("ecCarts", "userName", user,
                        "commodityId", c.str("commodity_id"), "color", c.str("color"), "spec", c.str("spec"),
                        "type", c.integer("type", 1), "relative_id", c.integer("relative_id", 0))) {
                    line.put("qty", (int) num(line, "qty") + qty);
                    return Answer.invokeOk(null);
                }
                int id = 1;
                for (Map<String, Object> line : c.data.table("ecCarts")) id = Math.max(id, (int) num(line, "id") + 1);
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("id", id);
                line.put("userName", user);
                line.put("commodityId", g.get("id"));
                line.put("color", c.integer("color", -1));
                line.put("spec", c.integer("spec", -1));
                line.put("qty", qty);
                line.put("type", c.integer("type", 1));
                line.put("relative_id", c.integer("relative_id", 0));
                c.data.insert("ecCarts", line);
                return Answer.invokeOk(null);
            }
            Map<String, Object> line = null;
            for (Map<String, Object> l : c.data.select("ecCarts", "userName", user, "id", c.str("shopping_cart_id"))) line = l;
            if (line == null) return Answer.invokeError("购物车中没有该商品");
            if ("del".equals(action)) {
                c.data.table("ecCarts").remove(line);
            } else if ("modify".equals(action)) {
                int qty = c.integer("qty", 1);
                if (qty < 1) return Answer.invokeError("数量有误");
                line.put("qty", qty);
                if (c.integer("color", -1) != -1) line.put("color", c.integer("color", -1));
                if (c.integer("spec", -1) != -1) line.put("spec", c.integer("spec", -1));
            } else {
                return Answer.invokeError("unknown action");
            }
        }
        return Answer.invokeOk(null);
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String s : text.split("[^0-9]+")) if (!s.isEmpty()) ids.add(s);
        return ids;
    }

    /** The chosen cart lines by store, with each store's total and freight, ready for an order. */
    private static Answer bill(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        List<String> ids = ids(c.str("shopping_cart_ids"));
        if (ids.isEmpty()) return Answer.invokeError("请选择商品");
        Map<String, Object> fields = new LinkedHashMap<>();
        synchronized (c.data) {
            fields.put("storeShoppingCartInfo", byStore(c, user, ids));
        }
        return Answer.invokeOk(fields);
    }

    /** An unpaid order of the chosen cart lines to one of the user's addresses; the lines leave the cart. */
    private static Answer createOrder(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            if (c.data.select("ecAddresses", "userName", user, "id", c.str("address_id")).isEmpty()) {
                return Answer.invokeError("请选择地址");
            }
            List<String> ids = ids(c.str("shopping_cart_ids"));
            List<Map<String, Object>> stores = ids.isEmpty() ? new ArrayList<Map<String, Object>>() : byStore(c, user, ids);
            if (stores.isEmpty()) return Answer.invokeError("请选择商品");
            double amount = 0;
            for (Map<String, Object> st : stores) amount += num(st, "priceActual") + num(st, "freight");
            Map<String, Object> order = new LinkedHashMap<>();
            String orderNo = c.data.newId("EC");
            order.put("orderNo", orderNo);
            order.put("userName", user);
            order.put("addressId", c.integer("address_id", 0));
            order.put("stores", stores);
            order.put("notes", remarks(c.str("notes")));
            order.put("amount", Math.round(amount * 100) / 100.0);
            order.put("status", 0);
            order.put("creationTime", String.valueOf(System.currentTimeMillis()));
            c.data.insert("ecOrders", order);
            c.data.table("ecCarts").removeIf(l -> user.equals(Data.text(l, "userName")) && ids.contains(Data.text(l, "id")));
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("orderNo", orderNo);
            return Answer.invokeOk(fields);
        }
    }

    /** The buyer's notes to the stores (CreateOrder's JSON list of storeId and message) as text, one a line. */
    private static String remarks(String notes) {
        StringBuilder text = new StringBuilder();
        if (!notes.isEmpty()) for (Object n : (List<?>) Json.parse(notes)) {
            if (text.length() > 0) text.append('\n');
            text.append(Data.text(((Map<?, ?>) n).get("message")));
        }
        return text.toString();
    }

    /**
     * The order text the Alipay SDK is handed for an unpaid order (orderNo, or orderNo-couponNo):
     * its number, amount and subject. Not signed: the SDK's stand-in pays nothing.
     */
    private static Answer alipayOrderText(Call c) {
        String orderNo = c.str("orderNo").split("-")[0];
        Map<String, Object> order = c.data.find("ecOrders", "orderNo", orderNo);
        if (order == null) return Answer.fail("PAY001", "订单不存在");
        if (num(order, "status") != 0) return Answer.fail("PAY002", "订单已支付");
        return Answer.ok("PAY000", "", "out_trade_no=" + orderNo + "&total_amount=" + Data.text(order.get("amount"))
                + "&subject=" + orderNo);
    }

    /** The user's orders of a status (-1: all), newest first, as OrderInfo with their lines. */
    @SuppressWarnings("unchecked")
    private static Answer orderList(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        int status = c.integer("status", -1);
        List<Map<String, Object>> orders = new ArrayList<>();
        synchronized (c.data) {
            for (Map<String, Object> o : c.data.select("ecOrders", "userName", user)) {
                if (status != -1 && (int) num(o, "status") != status) continue;
                Map<String, Object> info = Data.pick(o, "orderNo", "status", "creationTime", "notes");
                info.put("priceTotal", o.get("amount"));
                List<Map<String, Object>> lines = new ArrayList<>();
                String storeName = "";
                for (Object st : (List<Object>) o.getOrDefault("stores", new ArrayList<>())) {
                    Map<String, Object> store = (Map<String, Object>) st;
                    if (storeName.isEmpty()) storeName = Data.text(store, "storeName");
                    for (Object it : (List<Object>) store.getOrDefault("shoppingCartInfos", new ArrayList<>())) {
                        Map<String, Object> item = (Map<String, Object>) it;
                        Map<String, Object> line = new LinkedHashMap<>();
                        line.put("id", item.get("id"));
                        line.put("commodityId", item.get("commodityId"));
                        line.put("commodityName", item.get("commodityName"));
                        line.put("commodityIcon", item.get("iconId"));
                        line.put("quantity", item.get("qty"));
                        line.put("color", item.get("color"));
                        line.put("spec", item.get("spec"));
                        line.put("amount", num(item, "price") * num(item, "qty"));
                        line.put("amountActual", num(item, "priceActual") * num(item, "qty"));
                        lines.add(line);
                    }
                }
                info.put("storeName", storeName);
                info.put("commodities", lines);
                orders.add(0, info);
            }
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("orders", orders);
        return Answer.invokeOk(fields);
    }

    private static Answer feedback(Call c) {
        if (c.str("description").trim().isEmpty()) return Answer.fail("FB001", "请填写反馈内容");
        c.data.insert("ecFeedback", Data.pick(c.body, "userCode", "description", "contact"));
        return Answer.ok("FB000", "", "");
    }

    private static Answer companies(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> co : c.data.table("ecCompanies")) list.add(Data.pick(co, "companyId", "companyName", "logo"));
        return Answer.ok("", "", list);
    }

    private static Answer company(Call c) {
        Map<String, Object> co = c.data.find("ecCompanies", "companyId", c.str("companyId"));
        if (co == null) return Answer.fail("CO001", "企业不存在");
        return Answer.ok("", "", co);
    }

    /** Member points of a phone: the balance and this month's points. */
    private static Answer points(Call c) {
        Map<String, Object> p = c.data.find("ecPoints", "phoneNumber", c.str("phoneNumber"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", p == null ? 0 : 1);
        result.put("message", p == null ? "非会员" : "");
        result.put("amount", p == null ? 0 : p.get("amount"));
        result.put("cmAmount", p == null ? 0 : p.get("cmAmount"));
        return Answer.okJsonText("", "", result);
    }

    /**
     * The daily check-in (integralKey of ecIntegralRules): the rule's points go to the member's
     * balance once a day; the balance comes back.
     */
    private static Answer checkIn(Call c) {
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (c.data) {
            Map<String, Object> p = c.data.find("ecPoints", "phoneNumber", c.str("phoneNumber"));
            Map<String, Object> rule = c.data.find("ecIntegralRules", "integralKey", c.str("integralKey"));
            String today = java.time.LocalDate.now().toString();
            boolean again = p != null && today.equals(Data.text(p, "checkInDate"));
            result.put("resultCode", p == null || rule == null || again ? 0 : 1);
            if (p == null || rule == null || again) {
                result.put("message", p == null ? "非会员" : rule == null ? "积分规则不存在" : "今天已签到");
            } else {
                p.put("amount", (int) num(p, "amount") + (int) num(rule, "points"));
                p.put("cmAmount", (int) num(p, "cmAmount") + (int) num(rule, "points"));
                p.put("checkInDate", today);
                result.put("message", "签到成功，积分+" + Data.text(rule, "points"));
            }
            result.put("amount", p == null ? 0 : (int) num(p, "amount"));
        }
        return Answer.okJsonText("", "", result);
    }

    private static Answer pointsCoupons(Call c) {
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (Map<String, Object> t : c.data.table("ecPointsCoupons")) tickets.add(t);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", 1);
        result.put("message", "");
        result.put("tickets", tickets);
        return Answer.okJsonText("", "", result);
    }

    /**
     * Points for a coupon: with enough points and stock the points go down by its price, the stock
     * by one and the phone holds a new unused ticket (answered with its uuid); with too few points
     * no uuid comes back.
     */
    private static Answer exchangePoints(Call c) {
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (c.data) {
            Map<String, Object> p = c.data.find("ecPoints", "phoneNumber", c.str("phoneNumber"));
            Map<String, Object> coupon = c.data.find("ecPointsCoupons", "ticketNo", c.str("ticketNo"));
            if (p == null || coupon == null) {
                result.put("resultCode", 0);
                result.put("message", p == null ? "非会员" : "优惠券不存在");
                return Answer.okJsonText("", "", result);
            }
            int amount = (int) num(p, "amount");
            int price = (int) num(coupon, "ticketIntegral");
            int stock = Integer.parseInt(Data.text(coupon, "ticketStock").isEmpty() ? "0" : Data.text(coupon, "ticketStock"));
            result.put("resultCode", 1);
            if (amount < price || stock <= 0) {
                result.put("message", stock <= 0 ? "已兑完" : "积分不足");
                result.put("amount", amount);
                result.put("ticketUuid", "");
                return Answer.okJsonText("", "", result);
            }
            p.put("amount", amount - price);
            coupon.put("ticketStock", String.valueOf(stock - 1));
            String uuid = c.data.newId("TK");
            Map<String, Object> ticket = new LinkedHashMap<>(coupon);
            ticket.put("phoneNumber", c.str("phoneNumber"));
            ticket.put("status", "0");
            ticket.put("ticketUuid", uuid);
            c.data.insert("ecTickets", ticket);
            result.put("message", "");
            result.put("amount", amount - price);
            result.put("ticketUuid", uuid);
        }
        return Answer.okJsonText("", "", result);
    }

    /** Joins ("join") or follows ("attention") an activity of the activities table, or undoes it. */
    private static Answer activityMark(Call c, String kind, boolean on) {
        String user = c.str("userCode");
        if (user.isEmpty() || c.data.find("users", "userCode", user) == null) return Answer.fail("ACT401", "请先登录");
        synchronized (c.data) {
            if (c.data.find("activities", "id", c.str("activityId")) == null) return Answer.fail("ACT404", "活动不存在");
            List<Map<String, Object>> marks = c.data.select("ecActivityMarks", "userCode", user,
                    "activityId", c.str("activityId"), "kind", kind);
            if (on && marks.isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userCode", user);
                m.put("activityId", c.str("activityId"));
                m.put("kind", kind);
                c.data.insert("ecActivityMarks", m);
            } else if (!on) {
                c.data.table("ecActivityMarks").removeAll(marks);
            }
        }
        return Answer.ok("SHOPACT000", "", "");
    }

    /** The activities a user joined, of one state: type 0 not started, 1 going on, 2 ended. */
    private static Answer myActivities(Call c) {
        return marked(c, "join", c.integer("type", 1));
    }

    /** The activities a user follows (MyFavoriteActivity's activities, the my page's count), of any state. */
    private static Answer myAttention(Call c) {
        return marked(c, "attention", -1);
    }

    /** The activities the user marked so (join, attention), of one state (-1: any). */
    private static Answer marked(Call c, String kind, int type) {
        String user = c.str("userCode");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (c.data) {
            if (!user.isEmpty()) for (Map<String, Object> m : c.data.select("ecActivityMarks", "userCode", user, "kind", kind)) {
                Map<String, Object> a = c.data.find("activities", "id", Data.text(m, "activityId"));
                if (a == null) continue;
                long start = Long.parseLong(Data.text(a, "startTime"));
                long end = Long.parseLong(Data.text(a, "endTime"));
                int state = now < start ? 0 : now < end ? 1 : 2;
                if (type != -1 && state != type) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("activityId", a.get("id"));
                item.put("name", a.get("title"));
                item.put("imageId", a.get("imageId"));
                item.put("joinCount", c.data.select("ecActivityMarks", "activityId", Data.text(a, "id"), "kind", "join").size());
                item.put("hasTime", Math.max(0, end - now));
                for (String k : new String[]{"join", "attention"}) {
                    item.put(k + "Status", c.data.select("ecActivityMarks", "userCode", user,
                            "activityId", Data.text(a, "id"), "kind", k).isEmpty() ? 0 : 1);
                }
                data.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        return Answer.okObject("", "", result);
    }

    /** One of the user's orders (OrderDetail): total, freight, delivery address and its lines. */
    @SuppressWarnings("unchecked")
    private static Answer orderDetail(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        Map<String, Object> detail = new LinkedHashMap<>();
        synchronized (c.data) {
            List<Map<String, Object>> found = c.data.select("ecOrders", "userName", user, "orderNo", c.str("order_no"));
            if (c.str("order_no").isEmpty() || found.isEmpty()) return Answer.invokeError("订单不存在");
            Map<String, Object> o = found.get(0);
            detail.put("orderNo", o.get("orderNo"));
            detail.put("priceTotal", o.get("amount"));
            detail.put("creationTime", o.get("creationTime"));
            Map<String, Object> a = c.data.find("ecAddresses", "id", Data.text(o, "addressId"));
            if (a != null) {
                detail.put("name", a.get("name"));
                detail.put("mobile", a.get("mobile"));
                detail.put("address", Data.text(a, "provinceName") + Data.text(a, "cityName")
                        + Data.text(a, "regionName") + Data.text(a, "street"));
            }
            double freight = 0;
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Object st : (List<Object>) o.getOrDefault("stores", new ArrayList<>())) {
                Map<String, Object> store = (Map<String, Object>) st;
                freight += num(store, "freight");
                for (Object it : (List<Object>) store.getOrDefault("shoppingCartInfos", new ArrayList<>())) {
                    Map<String, Object> item = (Map<String, Object>) it;
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("commodityId", item.get("commodityId"));
                    line.put("commodityName", item.get("commodityName"));
                    line.put("commodityIcon", item.get("iconId"));
                    line.put("quantity", item.get("qty"));
                    line.put("spec", item.get("spec"));
                    line.put("specName", Data.text(c.data.find("ecGoods", "id", Data.text(item, "commodityId")), "specName"));
                    line.put("amount", num(item, "price") * num(item, "qty"));
                    line.put("amountActual", num(item, "priceActual") * num(item, "qty"));
                    line.put("type", item.get("type"));
                    line.put("relativeId", item.get("relative_id"));
                    lines.add(line);
                }
            }
            detail.put("freight", freight);
            detail.put("commodities", lines);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("orderDetail", detail);
        return Answer.invokeOk(fields);
    }

    /** Applies for a trial of the ecTrials table, to one of the user's addresses, once per user. */
    private static Answer applyTrial(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            Map<String, Object> trial = c.data.find("ecTrials", "id", c.str("trial_id"));
            if (trial == null) return Answer.invokeError("试用不存在");
            if (c.data.select("ecAddresses", "userName", user, "id", c.str("address_id")).isEmpty()) {
                return Answer.invokeError("请选择地址");
            }
            if (!c.data.select("ecTrialApplies", "userName", user, "trialId", c.str("trial_id")).isEmpty()) {
                return Answer.invokeError("您已申请过该试用");
            }
            if (c.data.select("ecTrialApplies", "trialId", c.str("trial_id")).size() >= (int) num(trial, "peopleLimit")) {
                return Answer.invokeError("申请人数已满");
            }
            Map<String, Object> apply = new LinkedHashMap<>();
            apply.put("userName", user);
            apply.put("trialId", trial.get("id"));
            apply.put("addressId", c.integer("address_id", 0));
            c.data.insert("ecTrialApplies", apply);
        }
        return Answer.invokeOk(null);
    }

    /**
     * The zero payment of a goods order or a parking fee (parkingRecords, its amount in yuan) whose
     * coupon covers it (orderNo-ticketNo): the phone's unused ticket becomes used and the order paid.
     * A parking fee's phone is that of its car's owner.
     */
    private static Answer couponPaysOrder(Call c) {
        String[] parts = c.str("orderNo").split("-", 2);
        synchronized (c.data) {
            Map<String, Object> order = c.data.find("ecOrders", "orderNo", parts[0]);
            String phone = Data.text(order, "userName");
            if (order == null && (order = c.data.find("parkingRecords", "orderNo", parts[0])) != null) {
                Map<String, Object> car = c.data.find("cars", "carcode", Data.text(order, "carcode"));
                phone = Data.text(c.data.find("users", "userCode", Data.text(car, "userCode")), "mobilePhone");
            }
            if (order == null) return Answer.fail("PAY001", "订单不存在");
            if (num(order, "status") != 0 || Boolean.TRUE.equals(order.get("paid"))) return Answer.fail("PAY002", "订单已支付");
            Map<String, Object> ticket = null;
            if (parts.length > 1) {
                for (Map<String, Object> t : c.data.select("ecTickets", "ticketNo", parts[1], "status", "0")) {
                    if (Data.text(t, "phoneNumber").equals(phone)) ticket = t;
                }
            }
            if (ticket == null) return Answer.fail("PAY003", "优惠券不可用");
            if (num(ticket, "ticketMoney") < num(order, "amount")) return Answer.fail("PAY004", "优惠券金额不足");
            ticket.put("status", "1");
            PaymentCalls.settle(order);
        }
        return Answer.ok("PAY000", "支付成功", "支付成功");
    }

    /**
     * Joins a group buy of the ecGroups table: an unpaid order of its price and the freight of the
     * commodity's store (as GET_STORE_FREIGHT tells the detail screen), to the user's address; its
     * one line (type 4, the group) under that store.
     */
    private static Answer applyGroup(Call c) {
        String user = loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        synchronized (c.data) {
            Map<String, Object> group = c.data.find("ecGroups", "id", c.str("group_id"));
            if (group == null) return Answer.invokeError("团购不存在");
            if (c.data.select("ecAddresses", "userName", user, "id", c.str("address_id")).isEmpty()) {
                return Answer.invokeError("请选择收货地址");
            }
            String orderNo = c.data.newId("EC");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", orderNo);
            order.put("userName", user);
            order.put("addressId", c.integer("address_id", 0));
            order.put("groupId", group.get("id"));
            Map<String, Object> g = c.data.find("ecGoods", "id", Data.text(group, "commodityId"));
            Map<String, Object> s = g == null ? null : store(c, g.get("storeId"));
            order.put("amount", num(group, "curPrice") + (s == null ? 0 : num(s, "freight")));
            order.put("status", 0);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("commodityId", group.get("commodityId"));
            line.put("color", -1);
            line.put("spec", -1);
            line.put("qty", 1);
            line.put("type", 4);
            line.put("relative_id", group.get("id"));
            order.put("stores", byStore(c, Collections.singletonList(line)));
            order.put("creationTime", String.valueOf(System.currentTimeMillis()));
            c.data.insert("ecOrders", order);
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("orderNo", orderNo);
            return Answer.invokeOk(fields);
        }
    }
}
