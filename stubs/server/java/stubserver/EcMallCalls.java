/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The online mall's promotions (cn.mm.ecommerce: ShopIndexFragment, the group-buying, trial and
 * discount lists and detail screens, MyFavoriteActivity, MyCommentsActivity, MyFragment): the banner
 * ads, group buys, trials and timed discounts of a commodity (lists by state and recommendation,
 * details, the freight of the commodity's store, whether the user joined a group), their views count,
 * what a user collects of them, the user's comments and the my page's counts. Data: ecAds, ecGroups,
 * ecTrials, ecDiscounts, ecCollections, ecComments (a user's own have userName), with ecGoods and
 * ecStores. A promotion runs from startTime to endTime (a discount to expireTime; absent: always);
 * list type 0 asks for those running, 1 for those not started yet; recommend 1 for those marked so.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EcMallCalls {
    /** Collection types of COLLECT_ACTIVITIES: the table of the thing collected. */
    private static final Map<String, String> COLLECTED = new LinkedHashMap<>();

    static {
        COLLECTED.put("3", "ecTrials");
        COLLECTED.put("4", "ecGroups");
        COLLECTED.put("5", "ecDiscounts");
    }

    private EcMallCalls() {
    }

    static void register(StubServer s) {
        s.invoke("GET_AD_LIST", c -> ads(s, c));
        s.invoke("GET_COMMODITY_GROUP_LIST", c -> list(c, "ecGroups", "groups"));
        s.invoke("GET_TRIAL_COMMODITY", c -> list(c, "ecTrials", "trials"));
        s.invoke("GET_DISCOUNT_COMMODITY", c -> list(c, "ecDiscounts", "commodities"));
        s.invoke("GET_GROUP_DETAIL", c -> detail(c, "ecGroups", "group_id", "groupDetail"));
        s.invoke("GET_TRIAL_DETAIL", c -> detail(c, "ecTrials", "trial_id", "trialDetail"));
        s.invoke("GET_DISCOUNT_DETAIL", c -> detail(c, "ecDiscounts", "discount_id", "commodityDetail"));
        s.invoke("GET_STORE_FREIGHT", EcMallCalls::storeFreight);
        s.invoke("GET_MY_GROUP", EcMallCalls::myGroup);
        s.invoke("EDIT_POPULARITY", c -> popularity(c, "ecGoods", "commodity_id"));
        s.invoke("EDIT_GROUP_POPULARITY", c -> popularity(c, "ecGroups", "group_id"));
        s.invoke("EDIT_TRIAL_POPULARITY", c -> popularity(c, "ecTrials", "trial_id"));
        s.invoke("COLLECT_ACTIVITIES", c -> collect(c, true));
        s.invoke("DELETE_ACTIVITIES", c -> collect(c, false));
        s.invoke("COLLECTION_LIST", EcMallCalls::collections);
        s.invoke("GET_MY_COMMENTS", EcMallCalls::myComments);
        s.invoke("GET_ACCOUNT_INFO", EcMallCalls::accountInfo);
    }

    /** The shop index's banner ads (AdInfo); a link that is a path of this server gets its address. */
    private static Answer ads(StubServer s, Call c) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> r : c.data.table("ecAds")) {
            Map<String, Object> ad = new LinkedHashMap<>(r);
            if (Data.text(ad, "url").startsWith("/")) ad.put("url", s.baseUrl() + ad.get("url"));
            ads.add(ad);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("adInofs", ads);
        return Answer.invokeOk(fields);
    }

    private static long time(Map<String, Object> r, String field, long dflt) {
        String t = Data.text(r, field);
        return t.isEmpty() ? dflt : Long.parseLong(t);
    }

    private static long end(Map<String, Object> p) {
        return time(p, p.containsKey("expireTime") ? "expireTime" : "endTime", Long.MAX_VALUE);
    }

    /** The commodity's fields as the group, trial and discount answers name them. */
    private static Map<String, Object> commodity(Call c, Map<String, Object> p) {
        Map<String, Object> g = c.data.find("ecGoods", "id", Data.text(p, "commodityId"));
        Map<String, Object> m = new LinkedHashMap<>();
        if (g == null) return m;
        m.putAll(Data.omit(g, "id", "name", "shortName", "curPrice", "categoryId", "popularity"));
        m.put("commodityId", g.get("id"));
        m.put("commodityName", g.get("name"));
        m.put("commodityShortName", g.get("shortName"));
        m.put("iconId", EcShopCalls.info(g).get("iconId"));
        Map<String, Object> s = EcShopCalls.store(c, g.get("storeId"));
        if (s != null) {
            m.put("storeName", s.get("name"));
            m.put("storeDescription", s.get("info"));
        }
        return m;
    }

    /**
     * A group (GroupInfo, GroupDetail): its sale is the orders joining it, of the commodity's stock;
     * a trial (TrialInfo, TrialDetail): its sale the applications, of its people limit; a discount
     * (CommodityInfo, CommodityDetail): the commodity at the discount's price, with its discountId.
     */
    private static Map<String, Object> shown(Call c, String table, Map<String, Object> p) {
        Map<String, Object> m = commodity(c, p);
        if ("ecDiscounts".equals(table)) {
            Map<String, Object> g = c.data.find("ecGoods", "id", Data.text(p, "commodityId"));
            m.put("id", g == null ? 0 : g.get("id"));
            m.put("name", m.get("commodityName"));
            m.put("shortName", m.get("commodityShortName"));
            m.put("curPrice", p.get("curPrice"));
            m.put("priceCur", p.get("curPrice"));
            m.put("popularity", g == null ? 0 : g.get("popularity"));
            m.put("discountId", p.get("id"));
            m.put("startTime", p.get("startTime"));
            m.put("expireTime", p.get("expireTime"));
            m.put("expiryTime", p.get("expireTime"));
            return m;
        }
        m.putAll(Data.omit(p, "recommend", "startTime", "endTime"));
        m.putIfAbsent("popularity", 0);
        int sale;
        if ("ecGroups".equals(table)) {
            m.put("title", p.get("name"));
            sale = c.data.select("ecOrders", "groupId", Data.text(p, "id")).size();
            m.put("stock", Math.max(0, (int) EcShopCalls.num(m, "stock") - sale));
            m.put("peoples", p.get("peopleLimit"));
            m.put("peopleActual", sale);
        } else {
            sale = c.data.select("ecTrialApplies", "trialId", Data.text(p, "id")).size();
            m.put("stock", Math.max(0, (int) EcShopCalls.num(p, "peopleLimit") - sale));
            m.put("peoples", p.get("peopleLimit"));
            m.put("peopleActual", sale);
            m.put("peopleApply", sale);
        }
        m.put("sale", sale);
        return m;
    }

    /** One page (offset, limit) of the running (type 0) or coming (type 1) promotions, recommended ones only with recommend 1. */
    private static Answer list(Call c, String table, String key) {
        long now = System.currentTimeMillis();
        boolean coming = c.integer("type", 0) == 1;
        boolean recommended = c.integer("recommend", 0) == 1;
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (c.data) {
            for (Map<String, Object> p : c.data.table(table)) {
                long start = time(p, "startTime", 0);
                boolean state = coming ? now < start : start <= now && now < end(p);
                if (state && (!recommended || EcShopCalls.num(p, "recommend") == 1)) found.add(shown(c, table, p));
            }
        }
        int offset = Math.max(0, c.integer("offset", 0));
        int to = Math.min(found.size(), offset + Math.max(0, c.integer("limit", found.size())));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("serverTime", now);
        fields.put(key, offset >= to ? new ArrayList<>() : found.subList(offset, to));
        return Answer.invokeOk(fields);
    }

    private static Answer detail(Call c, String table, String idField, String key) {
        Map<String, Object> p = c.data.find(table, "id", c.str(idField));
        if (p == null) return Answer.invokeError("活动不存在");
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("serverTime", System.currentTimeMillis());
        synchronized (c.data) {
            fields.put(key, shown(c, table, p));
        }
        return Answer.invokeOk(fields);
    }

    /** The freight of the store that sells the commodity (StoreFreightInfo). */
    private static Answer storeFreight(Call c) {
        Map<String, Object> g = c.data.find("ecGoods", "id", c.str("commodity_id"));
        if (g == null) return Answer.invokeError("商品不存在");
        Map<String, Object> s = EcShopCalls.store(c, g.get("storeId"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("amount", s == null ? 0 : EcShopCalls.num(s, "freight"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("storeFreightInfo", info);
        return Answer.invokeOk(fields);
    }

    /** extra 1 when the user has an order joining the group, else 0. */
    private static Answer myGroup(Call c) {
        String user = EcShopCalls.loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("extra", c.data.select("ecOrders", "userName", user, "groupId", c.str("group_id")).isEmpty() ? 0 : 1);
        return Answer.invokeOk(fields);
    }

    /** One more view of a commodity, group or trial; logged in or not. */
    private static Answer popularity(Call c, String table, String idField) {
        synchronized (c.data) {
            Map<String, Object> r = c.data.find(table, "id", c.str(idField));
            if (c.str(idField).isEmpty() || r == null) return Answer.invokeError("不存在");
            r.put("popularity", (int) EcShopCalls.num(r, "popularity") + 1);
        }
        return Answer.invokeOk(null);
    }

    /** Collects (or removes) a trial (type 3), group (4) or discount (5) for the user; once each. */
    private static Answer collect(Call c, boolean on) {
        String user = EcShopCalls.loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        String table = COLLECTED.get(c.str("type"));
        if (table == null) return Answer.invokeError("收藏类型有误");
        synchronized (c.data) {
            if (c.data.find(table, "id", c.str("activity_id")) == null) return Answer.invokeError("活动不存在");
            List<Map<String, Object>> held = c.data.select("ecCollections", "userName", user,
                    "type", c.str("type"), "id", c.str("activity_id"));
            if (on && !held.isEmpty()) return Answer.invokeError("已收藏");
            if (!on && held.isEmpty()) return Answer.invokeError("未收藏");
            if (on) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userName", user);
                m.put("type", c.str("type"));
                m.put("id", c.str("activity_id"));
                c.data.insert("ecCollections", m);
            } else {
                c.data.table("ecCollections").removeAll(held);
            }
        }
        return Answer.invokeOk(null);
    }

    /**
     * The user's collected trials, groups or discounts (type 3, 4, 5; the discounts as commodities,
     * each with the discount's id), or all of them (6: the discounts as discountCommodities).
     */
    private static Answer collections(Call c) {
        String user = EcShopCalls.loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        String type = c.str("type");
        Map<String, Object> fields = new LinkedHashMap<>();
        synchronized (c.data) {
            for (Map.Entry<String, String> e : COLLECTED.entrySet()) {
                if (!type.equals("6") && !type.equals(e.getKey())) continue;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : c.data.select("ecCollections", "userName", user, "type", e.getKey())) {
                    Map<String, Object> p = c.data.find(e.getValue(), "id", Data.text(m, "id"));
                    if (p == null) continue;
                    Map<String, Object> item = shown(c, e.getValue(), p);
                    if ("5".equals(e.getKey())) item.put("id", p.get("id"));
                    list.add(item);
                }
                int offset = Math.max(0, c.integer("offset", 0));
                int to = Math.min(list.size(), offset + Math.max(0, c.integer("limit", list.size())));
                String key = "3".equals(e.getKey()) ? "trials" : "4".equals(e.getKey()) ? "groups"
                        : type.equals("6") ? "discountCommodities" : "commodities";
                fields.put(key, offset >= to ? new ArrayList<>() : list.subList(offset, to));
            }
        }
        return Answer.invokeOk(fields);
    }

    private static List<Map<String, Object>> commentsOf(Call c, String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : c.data.select("ecComments", "userName", user)) list.add(Data.omit(m, "type", "userName"));
        return list;
    }

    private static Answer myComments(Call c) {
        String user = EcShopCalls.loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        List<Map<String, Object>> all = commentsOf(c, user);
        int offset = Math.max(0, c.integer("offset", 0));
        int to = Math.min(all.size(), offset + Math.max(0, c.integer("limit", all.size())));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("comments", offset >= to ? new ArrayList<>() : all.subList(offset, to));
        return Answer.invokeOk(fields);
    }

    /** The user's numbers of comments and of collected promotions (AccountInfo). */
    private static Answer accountInfo(Call c) {
        String user = EcShopCalls.loggedIn(c);
        if (user == null) return Answer.invokeError("not logged in");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nubOfComments", commentsOf(c, user).size());
        info.put("nubOfCollections", c.data.select("ecCollections", "userName", user).size());
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("accountInfo", info);
        return Answer.invokeOk(fields);
    }
}
