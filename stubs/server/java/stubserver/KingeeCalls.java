/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the King88 mall screens (cn.mm.kingee): the shake reward (king88/getShakeResult), and
 * the search page's shops and activities: by part of their name (getShopByFuzzy), the shops with
 * offers, i.e. whose online store has coupons (getShopDiscounts), and the shops by number of praises
 * (getShopPopularitys). Shops are ShopCalls' mallShops, activities the table activities.
 * Also the home page's banners (getBannerInfo, from kingBanners), its recommended activities
 * (activity/getActivityRecommend: the project's activities not yet over) and one activity that a
 * banner names (getActivityById).
 * Contexts go as objects: the screens read them both through JsonBossCallback and Convert.fromBoss.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KingeeCalls {
    private KingeeCalls() {
    }

    static void register(StubServer s) {
        s.boss("getShakeResult", KingeeCalls::shakeResult);
        s.boss("getShopByFuzzy", KingeeCalls::shopByFuzzy);
        s.boss("getShopDiscounts", KingeeCalls::shopDiscounts);
        s.boss("getShopPopularitys", KingeeCalls::shopPopularitys);
        s.boss("getBannerInfo", c -> banners(s, c));
        s.boss("getActivityById", KingeeCalls::activityById);
        s.boss("activity/getActivityRecommend", KingeeCalls::recommendActivities);
    }

    /**
     * One shake of a known user: the points of this try (ratio), taken in turn from the rule's
     * list and added to the member's points (ecPoints of the user's phone, as the check-in does),
     * and the tries of today this one is counted in (remainNum: 1 for the day's last), as the
     * screen reads it: 0 only when none was left, and then it gives no points.
     */
    private static Answer shakeResult(Call c) {
        String user = c.str("userCode");
        Map<String, Object> u = c.data.find("users", "userCode", user);
        if (u == null) return Answer.fail("SHAKE101", "用户不存在");
        Map<String, Object> rule = c.data.table("shakeRule").isEmpty() ? null : c.data.table("shakeRule").get(0);
        int daily = rule == null ? 0 : (int) Double.parseDouble(Data.text(rule, "dailyTimes"));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int used = c.data.select("shakeRecords", "userCode", user, "day", day).size();

        Map<String, Object> ctx = new LinkedHashMap<>();
        if (used >= daily) {
            ctx.put("ratio", 0);
            ctx.put("remainNum", 0);
            return Answer.okObject("SHAKE100", "", ctx);
        }
        @SuppressWarnings("unchecked")
        List<Object> points = (List<Object>) rule.get("points");
        int ratio = (int) Double.parseDouble(Data.text(points.get(used % points.size())));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userCode", user);
        r.put("day", day);
        r.put("ratio", ratio);
        c.data.insert("shakeRecords", r);
        Map<String, Object> p = c.data.find("ecPoints", "phoneNumber", Data.text(u, "mobilePhone"));
        if (p != null) {
            p.put("amount", (int) EcShopCalls.num(p, "amount") + ratio);
            p.put("cmAmount", (int) EcShopCalls.num(p, "cmAmount") + ratio);
        }
        ctx.put("ratio", ratio);
        ctx.put("remainNum", daily - used);
        return Answer.okObject("SHAKE100", "", ctx);
    }

    /**
     * Shops of the building and activities of the project whose names hold the text, read as
     * SearchResult {activitys, shops}; an activity's hasTime is what is left of it in milliseconds.
     */
    private static Answer shopByFuzzy(Call c) {
        String text = c.str("shopName").trim();
        List<Map<String, Object>> shops = new ArrayList<>();
        List<Map<String, Object>> activities = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Map<String, Object> r : c.data.select("mallShops", "buildingId", c.str("buildingId"))) {
                if (Data.text(r, "shopName").contains(text)) shops.add(ShopCalls.withTypeName(c.data, r));
            }
            for (Map<String, Object> r : c.data.select("activities", "projectId", c.str("projectId"))) {
                if (Data.text(r, "title").contains(text)) activities.add(activity(c, r));
            }
        }
        Map<String, Object> ctx = new LinkedHashMap<>();
        ctx.put("activitys", activities);
        ctx.put("shops", shops);
        return Answer.okObject("SHOPI100", "", ctx);
    }

    /** The shops whose online store (virtualShopId) has coupons. */
    private static Answer shopDiscounts(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.data.table("mallShops")) {
            String store = Data.text(r, "virtualShopId");
            if (!store.isEmpty() && !c.data.select("coupons", "storeId", store).isEmpty()) out.add(r);
        }
        return Answer.okObject("SHOPI100", "", out);
    }

    /** The shops that have praises, most praised first. */
    private static Answer shopPopularitys(final Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.data.table("mallShops")) {
            if (praises(c, r) > 0) out.add(r);
        }
        out.sort((a, b) -> praises(c, b) - praises(c, a));
        return Answer.okObject("SHOPI100", "", out);
    }

    private static int praises(Call c, Map<String, Object> shop) {
        return c.data.select("shopPraises", "shopId", Data.text(shop, "shopId")).size();
    }

    /** An activity as the app reads it (cn.mm.ecommerce.datamodel.Activity), with its count of joins. */
    private static Map<String, Object> activity(Call c, Map<String, Object> r) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("activityId", Data.text(r, "id"));
        a.put("name", Data.text(r, "title"));
        a.put("imageId", Data.text(r, "imageId"));
        a.put("joinCount", c.data.select("ecActivityMarks", "activityId", Data.text(r, "id"), "kind", "join").size());
        a.put("hasTime", Long.parseLong(Data.text(r, "endTime")) - System.currentTimeMillis());
        return a;
    }

    /**
     * The banners of a project for a page (busi 0 home, 1 shops), in their order, read as Banner;
     * a link that is a path of this server gets its address.
     */
    private static Answer banners(StubServer s, Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.data.select("kingBanners", "projectId", c.str("projectId"), "busi", c.str("busi"))) {
            Map<String, Object> b = Data.pick(r, "imageId", "relativeId", "type", "uri");
            if (Data.text(b, "uri").startsWith("/")) b.put("uri", s.baseUrl() + b.get("uri"));
            out.add(b);
        }
        if (c.str("projectId").isEmpty() || out.isEmpty()) return Answer.fail("SHOPI601", "没有广告");
        return Answer.okObject("SHOPI600", "", out);
    }

    /** One activity (id) as the activity detail reads it (SHOPACT000), with the asking user's join and follow. */
    private static Answer activityById(Call c) {
        Map<String, Object> r = c.data.find("activities", "id", c.str("id"));
        if (r == null) return Answer.fail("SHOPACT001", "活动不存在");
        return Answer.okObject("SHOPACT000", "", marks(c, activity(c, r)));
    }

    /** The asking user's (userCode) join and follow of an activity, put in it. */
    private static Map<String, Object> marks(Call c, Map<String, Object> a) {
        String user = c.str("userCode").isEmpty() ? "\u0000" : c.str("userCode");
        for (String kind : new String[]{"join", "attention"}) {
            a.put(kind + "Status", c.data.select("ecActivityMarks", "activityId", Data.text(a, "activityId"), "kind", kind, "userCode", user).isEmpty() ? 0 : 1);
        }
        return a;
    }

    /** The project's activities that are not over yet, with the asking user's join and follow. */
    private static Answer recommendActivities(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.data.select("activities", "projectId", c.str("projectId"))) {
            Map<String, Object> a = marks(c, activity(c, r));
            if ((Long) a.get("hasTime") > 0) out.add(a);
        }
        return Answer.okObject("SHOPACT100", "", out);
    }
}
