/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The mall's shop directory (cn.mm.ecommerce.shop.invokeitem and SubmitShopComment): shop lists by
 * format, floor and order, recommended shops, a shop's detail with the asking user's praise and
 * collection, comments (posted with pictures), praise and collection (each call toggles), the
 * building's floors; the online mall's four home tiles (getShopOLMall, data shopOLMalls, SHOPI100).
 * Data: mallShops, shopComments, shopPraises, shopCollections (and floors).
 * Reply codes are those ShopDataRepository checks: SHOPI010 lists, SHOPI400 recommended, SHOPI000
 * detail, SHOPI210/SHOPI212 praised/unpraised, SHOPI200/SHOPI202 collected/uncollected, SHOPI302
 * comment posted, MAINDATA103 floors.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopCalls {
    private ShopCalls() {
    }

    static void register(StubServer s) {
        s.boss("getShops", ShopCalls::shops);
        s.boss("getShopRecommends", ShopCalls::recommends);
        s.boss("getBrandBusiness", ShopCalls::formats);
        s.boss("getShopInfo", ShopCalls::shopInfo);
        s.boss("getShopComment", ShopCalls::comments);
        s.boss("submitShopComment", ShopCalls::submitComment);
        s.boss("submitUserPraise", c -> toggle(c, "shopPraises", "SHOPI210", "SHOPI212"));
        s.boss("submitUserCollection", c -> toggle(c, "shopCollections", "SHOPI200", "SHOPI202"));
        s.boss("getCollectionShopsByUserCode", ShopCalls::collected);
        s.boss("GetFloorByBuilding", ShopCalls::floors);
        s.boss("getShopOLMall", ShopCalls::onlineMall);
    }

    /** A shop as lists show it (Shop, RecommendShop), its format as the category's name. */
    private static Map<String, Object> listed(Data data, Map<String, Object> shop) {
        return withTypeName(data, Data.pick(shop, "shopId", "shopName", "shopLogo", "shopType"));
    }

    /** A copy of the shop whose shopType (a format code) is the format's name (table shopFormats), as screens show it. */
    static Map<String, Object> withTypeName(Data data, Map<String, Object> shop) {
        Map<String, Object> m = new LinkedHashMap<>(shop);
        Map<String, Object> format = data.find("shopFormats", "formatType", Data.text(shop, "shopType"));
        if (format != null) m.put("shopType", format.get("name"));
        return m;
    }

    private static double num(Map<String, Object> r, String field) {
        try {
            return Double.parseDouble(Data.text(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int count(Call c, String table, String shopId) {
        return c.data.select(table, "shopId", shopId).size();
    }

    /**
     * getShops: the building's shops of a format (shopType 0: all) on a floor (none: all); orderby
     * 0 puts the most praised first, 1 the nearest to (x, y).
     */
    static Answer shops(final Call c) {
        int type = c.integer("shopType", 0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> shop : c.data.select("mallShops", "buildingId", c.str("buildingId"),
                "floorId", c.str("floorId"))) {
            if (type == 0 || String.valueOf(type).equals(Data.text(shop, "shopType"))) found.add(shop);
        }
        if (c.has("orderby") && c.integer("orderby", 0) == 1) {
            final double x = Double.parseDouble(c.str("x").isEmpty() ? "0" : c.str("x"));
            final double y = Double.parseDouble(c.str("y").isEmpty() ? "0" : c.str("y"));
            found.sort(Comparator.comparingDouble(s -> Math.hypot(num(s, "x") - x, num(s, "y") - y)));
        } else if (c.has("orderby")) {
            found.sort(Comparator.comparingInt(s -> -count(c, "shopPraises", Data.text(s, "shopId"))));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> shop : found) out.add(listed(c.data, shop));
        return Answer.okObject("SHOPI010", "", out);
    }

    /** getShopRecommends: the shops marked recommended. */
    private static Answer recommends(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> shop : c.data.table("mallShops")) {
            if (Boolean.TRUE.equals(shop.get("recommend"))) out.add(Data.pick(shop, "shopId", "shopName", "shopLogo"));
        }
        return Answer.okObject("SHOPI400", "", out);
    }

    /** getBrandBusiness: the formats the project's shops have (ShopBusiness: formatType, name). */
    private static Answer formats(Call c) {
        Map<String, Map<String, Object>> types = new LinkedHashMap<>();
        for (Map<String, Object> shop : c.data.table("mallShops")) {
            String t = Data.text(shop, "shopType");
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("formatType", Integer.parseInt(t));
            types.put(t, b);
        }
        return Answer.okObject("SHOPI100", "", new ArrayList<>(types.values()));
    }

    /** getShopInfo: the shop (ShopInfo) with its praise and collection counts and the user's own. */
    private static Answer shopInfo(Call c) {
        Map<String, Object> shop = c.data.find("mallShops", "shopId", c.str("shopId"));
        if (shop == null) return Answer.fail("SHOPI001", "商铺不存在");
        String id = c.str("shopId");
        String user = c.str("userCode");
        Map<String, Object> info = withTypeName(c.data, Data.omit(shop, "floorId", "buildingId", "x", "y", "recommend"));
        info.put("praise", !c.data.select("shopPraises", "shopId", id, "userCode", user).isEmpty() && !user.isEmpty());
        info.put("praiseNum", count(c, "shopPraises", id));
        info.put("collection", !c.data.select("shopCollections", "shopId", id, "userCode", user).isEmpty() && !user.isEmpty());
        info.put("collectionNum", count(c, "shopCollections", id));
        return Answer.okObject("SHOPI000", "", info);
    }

    /** getShopComment: the shop's comments, newest first (ShopCommentPage), with each writer's alias and picture. */
    private static Answer comments(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cm : c.data.select("shopComments", "shopId", c.str("shopId"))) {
            Map<String, Object> user = c.data.find("users", "userCode", Data.text(cm, "userCode"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userAlias", user == null ? "" : Data.text(user, "userAlias"));
            m.put("userImage", user == null ? "" : Data.text(user, "imageId"));
            m.put("content", Data.text(cm, "content"));
            m.put("images", Data.text(cm, "images"));
            out.add(0, m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", out);
        return Answer.okObject("SHOPI300", "", page);
    }

    /** submitShopComment (multipart): the comment with its uploaded pictures (imageFiles) for an existing shop. */
    private static Answer submitComment(Call c) {
        if (c.data.find("mallShops", "shopId", c.str("shopId")) == null) return Answer.fail("SHOPI301", "商铺不存在");
        if (c.str("content").trim().isEmpty() && (c.files == null || !c.files.containsKey("imageFiles"))) {
            return Answer.fail("SHOPI303", "请输入评论内容");
        }
        StringBuilder images = new StringBuilder();
        if (c.files != null && c.files.get("imageFiles") != null) {
            for (int k = 0; k < c.files.get("imageFiles").size(); k++) {
                if (images.length() > 0) images.append(',');
                images.append(c.data.newId("IMG_COMMENT")).append(".png");
            }
        }
        Map<String, Object> cm = new LinkedHashMap<>();
        cm.put("commentId", c.data.newId("SC"));
        cm.put("shopId", c.str("shopId"));
        cm.put("userCode", c.str("userCode"));
        cm.put("content", c.str("content"));
        cm.put("images", images.toString());
        cm.put("createDate", String.valueOf(System.currentTimeMillis()));
        c.data.insert("shopComments", cm);
        return Answer.ok("SHOPI302", "评论成功", "");
    }

    /** submitUserPraise / submitUserCollection: marks the shop for the user, or takes the mark back. */
    private static Answer toggle(Call c, String table, String doneCode, String undoneCode) {
        String shopId = c.str("shopId");
        String user = c.str("userCode");
        if (user.isEmpty()) return Answer.fail("SHOPI220", "请先登录");
        if (c.data.find("mallShops", "shopId", shopId) == null) return Answer.fail("SHOPI221", "商铺不存在");
        synchronized (c.data) {
            List<Map<String, Object>> marks = c.data.select(table, "shopId", shopId, "userCode", user);
            if (!marks.isEmpty()) {
                c.data.table(table).removeAll(marks);
                return Answer.ok(undoneCode, "", "");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shopId", shopId);
            m.put("userCode", user);
            c.data.insert(table, m);
            return Answer.ok(doneCode, "", "");
        }
    }

    /** getCollectionShopsByUserCode: the shops the user collected (Shop). */
    private static Answer collected(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.data.select("shopCollections", "userCode", c.str("userCode"))) {
            Map<String, Object> shop = c.data.find("mallShops", "shopId", Data.text(m, "shopId"));
            if (shop != null) out.add(listed(c.data, shop));
        }
        return Answer.okObject("SHOPI010", "", out);
    }

    /** GetFloorByBuilding: the building's floors in their order (Floor). */
    private static Answer floors(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : c.data.table("floors")) {
            if (f.containsKey("buildingId") && !Data.text(f, "buildingId").equals(c.str("buildingId"))) continue;
            out.add(f);
        }
        out.sort(Comparator.comparingDouble(f -> num(f, "sort")));
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> f : out) shown.add(Data.pick(f, "floorId", "floorName", "floorType"));
        return Answer.okObject("MAINDATA103", "", shown);
    }

    /** getShopOLMall: the online mall's home tiles in their order (ShopOLMall: type, title, content, image). */
    private static Answer onlineMall(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.data.table("shopOLMalls")) out.add(Data.pick(m, "type", "title", "content", "image"));
        return Answer.okObject("SHOPI100", "", out);
    }
}
