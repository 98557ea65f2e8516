/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the GoldPalace community (com.peldetec.goldpalace): the user's door keys, the
 * unlocking page's banner, the log of opened locks, applications for a key, keys an owner gives
 * (accredits) and takes back, authorization codes, the buildings and rooms of a community, and
 * the community's notices. Keys are in "keys" (userCode the owner who gave it, receiverUserCode
 * the holder; a key given to a phone not yet registered has no holder and an authorizedCode).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoldPalaceCalls {
    private GoldPalaceCalls() {
    }

    static void register(StubServer s) {
        s.boss("lock/queryKeysForUser", GoldPalaceCalls::keysOfUser);
        s.boss("lock/selectLockOpenPage", GoldPalaceCalls::lockOpenPage);
        s.boss("lock/lockTopPageBanner", GoldPalaceCalls::lockTopPageBanners);
        s.boss("lock/saveOpenLockLogForOwner", GoldPalaceCalls::saveOpenLockLog);
        s.boss("lock/queryOpenLockLog", GoldPalaceCalls::openLockLog);
        s.boss("lock/applyKeyForOwner", GoldPalaceCalls::applyKey);
        s.boss("lock/getKeyApplyList", GoldPalaceCalls::keyApplies);
        s.boss("lock/cancelKeyApply", GoldPalaceCalls::cancelKeyApply);
        s.boss("lock/getOwnerKeyUsers", GoldPalaceCalls::ownerKeyUsers);
        s.boss("lock/getOwnerAllRooms", GoldPalaceCalls::ownerRooms);
        s.boss("lock/getOwnerAllKeys", GoldPalaceCalls::ownerKeysOfRoom);
        s.boss("lock/sendKeyOwnerForUser", GoldPalaceCalls::sendKeys);
        s.boss("lock/cancelKeyAssigned", GoldPalaceCalls::cancelKeys);
        s.boss("lock/checkAuthCode", GoldPalaceCalls::checkAuthCode);
        s.boss("GetCityInfo", GoldPalaceCalls::cities);
        s.boss("GetCommunities", GoldPalaceCalls::communities);
        s.boss("GetBuildingsByCommunity", GoldPalaceCalls::buildings);
        s.boss("GetRoomsByBuilding", GoldPalaceCalls::rooms);
        s.boss("lock/selectCommunityByPhone", GoldPalaceCalls::notices);
        s.boss("lock/selectCommunityTop5", GoldPalaceCalls::topNotices);
    }

    /** The keys given to a user (userCode), each with its lock; read as a list of BeaconKey. */
    private static Answer keysOfUser(Call c) {
        String user = c.str("userCode");
        if (user.isEmpty()) return Answer.fail("LOCK301", "缺少用户");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : c.data.select("keys", "receiverUserCode", user)) {
            out.add(withLock(c.data, k));
        }
        return Answer.ok("LOCK300", "", out);
    }

    /** A key as the app reads it (BeaconKey): the key's fields, its lock's, keyId as a number. */
    static Map<String, Object> withLock(Data data, Map<String, Object> key) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> lock = data.find("locks", "lockId", Data.text(key, "lockId"));
        if (lock != null) m.putAll(lock);
        m.putAll(key);
        m.put("keyId", keyNumber(Data.text(key, "keyId")));
        return m;
    }

    /** The number of a key id ("KEY0003" is 3); the app and the lock log carry it as a number. */
    static long keyNumber(String keyId) {
        String digits = keyId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The page shown while a lock of the project opens (banner, images, texts); read as NotifyBanner. */
    private static Answer lockOpenPage(Call c) {
        Map<String, Object> page = c.data.find("gpLockPages", "projectId", c.str("projectId"));
        if (page == null) return Answer.fail("LOCK401", "没有开门页");
        return Answer.ok("LOCK400", "", page);
    }

    /** The banners above the user's keys: those of the projects the user has keys in. */
    private static Answer lockTopPageBanners(Call c) {
        List<Object> out = new ArrayList<>();
        List<String> projects = new ArrayList<>();
        for (Map<String, Object> k : c.data.select("keys", "receiverUserCode", c.str("userCode"))) {
            String p = Data.text(k, "projectId");
            if (!projects.contains(p)) {
                projects.add(p);
                out.addAll(c.data.select("gpLockPages", "projectId", p));
            }
        }
        return Answer.ok("LOCK400", "", out);
    }

    /** Records that a user opened a lock with a key. */
    private static Answer saveOpenLockLog(Call c) {
        if (c.data.find("users", "userCode", c.str("userCode")) == null) return Answer.fail("LOCK501", "用户不存在");
        if (c.data.find("locks", "lockId", c.str("lockId")) == null) return Answer.fail("LOCK502", "门锁不存在");
        Map<String, Object> r = new LinkedHashMap<>();
        for (String f : new String[]{"userCode", "lockId", "keyId", "lockName", "geoName", "openLockDate"}) {
            r.put(f, c.str(f));
        }
        c.data.insert("gpLockLogs", r);
        return Answer.ok("LOCK500", "", "");
    }
    /** The locks a user opened on a day (openDateQry, yyyy-MM-dd); read as QueryLockLogResult. */
    private static Answer openLockLog(Call c) {
        String day = c.str("openDateQry");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.data.select("gpLockLogs", "userCode", c.str("userCode"))) {
            String date = Data.text(r, "openLockDate");
            if (!day.isEmpty() && date.startsWith(day)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userCode", r.get("userCode"));
                m.put("openDateQry", day);
                m.put("geoName", r.get("geoName"));
                m.put("openDate", millis(date));
                out.add(m);
            }
        }
        return Answer.ok("LOCK600", "", out);
    }

    /** A time as the app sends it (yyyy-MM-dd HH:mm:ss) in milliseconds, as the lock log reads it. */
    private static String millis(String dateTime) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(dateTime).getTime());
        } catch (java.text.ParseException e) {
            return dateTime;
        }
    }

    /**
     * A resident's application for the keys of a room (an ONCPKeyApplyVO) of a known user; the
     * room must be one of the building's. It waits for the property's review (status 0).
     */
    private static Answer applyKey(Call c) {
        Map<String, Object> user = c.data.find("users", "userCode", c.str("applyUserCode"));
        if (user == null) return Answer.fail("LOCK101", "用户不存在");
        Map<String, Object> room = null;
        for (Map<String, Object> r : c.data.select("gpRooms", "roomId", c.str("roomId"), "buildingId", c.str("buildingId"))) room = r;
        if (room == null || c.str("roomId").isEmpty()) return Answer.fail("LOCK102", "房间不存在");
        Map<String, Object> building = c.data.find("gpBuildings", "buildingId", c.str("buildingId"));
        Map<String, Object> project = c.data.find("projects", "projectId", c.str("projectId"));
        Map<String, Object> a = new LinkedHashMap<>(c.body);
        a.put("applyUserName", Data.text(user, "realName"));
        a.put("applyUserMobile", Data.text(user, "mobilePhone"));
        a.put("projectName", Data.text(project, "projectName"));
        a.put("buildingName", Data.text(building, "buildingName"));
        a.put("roomName", Data.text(room, "roomName"));
        a.put("applyDate", System.currentTimeMillis());
        a.put("status", 0);
        c.data.insert("gpKeyApplies", a);
        return Answer.ok("LOCK100", "申请已提交", "申请已提交");
    }

    /** A user's applications (applyUserCode); read as a list of ONCPKeyApplyVO. */
    private static Answer keyApplies(Call c) {
        return Answer.ok("LOCK100", "", c.data.select("gpKeyApplies", "applyUserCode", c.str("applyUserCode")));
    }

    /** Withdraws an application: the user's one for the room made at applyDate. */
    private static Answer cancelKeyApply(Call c) {
        List<Map<String, Object>> t = c.data.table("gpKeyApplies");
        synchronized (c.data) {
            for (Map<String, Object> a : t) {
                if (Data.text(a, "applyUserCode").equals(c.str("applyUserCode")) && Data.text(a, "roomId").equals(c.str("roomId"))
                        && Data.text(a, "applyDate").equals(c.str("applyDate"))) {
                    t.remove(a);
                    return Answer.ok("LOCK400", "已取消", "已取消");
                }
            }
        }
        return Answer.fail("LOCK401", "申请不存在");
    }

    /**
     * The people an owner (userCode) gave keys to: one entry per receiver, its keys as a JSON array
     * in lAccessKeyVOs; read as a list of BeaconKey.
     */
    private static Answer ownerKeyUsers(Call c) {
        String owner = c.str("userCode");
        Map<String, Map<String, Object>> byReceiver = new LinkedHashMap<>();
        Map<String, List<Object>> keysOf = new LinkedHashMap<>();
        for (Map<String, Object> k : c.data.select("keys", "userCode", owner)) {
            if (owner.equals(Data.text(k, "receiverUserCode"))) continue;
            String who = Data.text(k, "receiverUserMobile");
            Map<String, Object> key = withLock(c.data, k);
            if (!byReceiver.containsKey(who)) {
                byReceiver.put(who, new LinkedHashMap<>(key));
                keysOf.put(who, new ArrayList<>());
            }
            keysOf.get(who).add(key);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : byReceiver.entrySet()) {
            e.getValue().put("lAccessKeyVOs", Json.write(keysOf.get(e.getKey())));
            out.add(e.getValue());
        }
        return Answer.ok("LOCK300", "", out);
    }

    /** The keys an owner (userCode) holds of their own, and so may give. */
    private static List<Map<String, Object>> ownKeys(Call c) {
        String owner = c.str("userCode");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : c.data.select("keys", "userCode", owner, "receiverUserCode", owner)) {
            out.add(withLock(c.data, k));
        }
        return out;
    }

    /** The room of a key's lock (by building and room name), or null for a lock of no room. */
    private static Map<String, Object> roomOf(Data data, Map<String, Object> key) {
        if (Data.text(key, "roomName").isEmpty()) return null;
        for (Map<String, Object> r : data.select("gpRooms", "buildingName", Data.text(key, "buildingName"), "roomName", Data.text(key, "roomName"))) {
            return r;
        }
        return null;
    }

    /** The rooms an owner holds keys of, one BeaconKey each (roomId, geoName…). */
    private static Answer ownerRooms(Call c) {
        Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
        for (Map<String, Object> k : ownKeys(c)) {
            Map<String, Object> room = roomOf(c.data, k);
            if (room == null || rooms.containsKey(Data.text(room, "roomId"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("roomId", room.get("roomId"));
            m.put("roomName", room.get("roomName"));
            m.put("buildingName", room.get("buildingName"));
            m.put("projectId", k.get("projectId"));
            m.put("projectName", k.get("projectName"));
            m.put("geoName", Data.text(k, "projectName") + " " + Data.text(room, "buildingName") + " " + Data.text(room, "roomName"));
            rooms.put(Data.text(room, "roomId"), m);
        }
        return Answer.ok("LOCK300", "", new ArrayList<>(rooms.values()));
    }

    /** The keys an owner may give for a room (roomId): the locks of its building, none chosen yet. */
    private static Answer ownerKeysOfRoom(Call c) {
        Map<String, Object> room = c.data.find("gpRooms", "roomId", c.str("roomId"));
        if (room == null) return Answer.fail("LOCK303", "房间不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : ownKeys(c)) {
            if (!Data.text(k, "buildingName").equals(Data.text(room, "buildingName"))) continue;
            k.put("roomId", room.get("roomId"));
            k.put("active", false);
            out.add(k);
        }
        return Answer.ok("LOCK300", "", out);
    }

    /**
     * An owner gives keys (a list of BeaconKey, all to one phone): each must be a key the sender
     * holds as owner. LOCK211 when the receiver already holds one of those locks (the held ones as
     * context), LOCK209 with a new authorization code when the phone is not registered (the keys
     * wait for that code), else LOCK200.
     */
    @SuppressWarnings("unchecked")
    private static Answer sendKeys(Call c) {
        Object list = c.body.get("list");
        if (!(list instanceof List) || ((List<Object>) list).isEmpty()) return Answer.fail("LOCK201", "请选择钥匙");
        List<Map<String, Object>> sent = (List<Map<String, Object>>) list;
        String sender = Data.text(sent.get(0), "senderUserCode");
        String phone = Data.text(sent.get(0), "receiverUserMobile");
        Map<String, Object> receiver = c.data.find("users", "mobilePhone", phone);
        String receiverCode = Data.text(receiver, "userCode");
        List<Map<String, Object>> own = new ArrayList<>();
        List<Object> held = new ArrayList<>();
        for (Map<String, Object> k : sent) {
            Map<String, Object> mine = null;
            for (Map<String, Object> o : c.data.select("keys", "userCode", sender, "receiverUserCode", sender, "lockId", Data.text(k, "lockId"))) mine = o;
            if (mine == null) return Answer.fail("LOCK202", "没有这把钥匙");
            own.add(mine);
            if (receiver != null && !c.data.select("keys", "receiverUserCode", receiverCode, "lockId", Data.text(k, "lockId")).isEmpty()) {
                held.add(withLock(c.data, mine));
            }
        }
        if (!held.isEmpty()) return Answer.ok("LOCK211", "", held);
        String code = receiver == null ? "AC" + (100000 + Math.abs(c.data.newId("").hashCode()) % 900000) : "";
        for (int i = 0; i < sent.size(); i++) {
            Map<String, Object> k = sent.get(i);
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("keyId", c.data.newId("KEY"));
            key.put("lockId", Data.text(own.get(i), "lockId"));
            key.put("userCode", sender);
            key.put("projectId", Data.text(own.get(i), "projectId"));
            key.put("receiverUserCode", receiverCode);
            key.put("receiverUserMobile", phone);
            key.put("receiverUserName", Data.text(receiver, "realName"));
            key.put("receiverUserType", Data.text(k, "receiverUserType"));
            key.put("authorizedType", Data.text(k, "authorizedType"));
            key.put("startDate", Data.text(k, "startDate"));
            key.put("endDate", Data.text(k, "endDate"));
            key.put("useNum", Data.text(k, "useNum"));
            key.put("assignedType", receiver == null ? "1" : "0");
            key.put("authorizedCode", code);
            key.put("authorizedDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            key.put("active", true);
            c.data.insert("keys", key);
        }
        if (receiver == null) return Answer.ok("LOCK209", "", code);
        return Answer.ok("LOCK200", "", "授权成功");
    }

    /** Takes back given keys (a list of BeaconKey, by keyId). */
    @SuppressWarnings("unchecked")
    private static Answer cancelKeys(Call c) {
        Object list = c.body.get("list");
        if (!(list instanceof List)) return Answer.fail("LOCK301", "请选择钥匙");
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> k : (List<Map<String, Object>>) list) ids.add(keyNumber(Data.text(k, "keyId")));
        int removed = 0;
        synchronized (c.data) {
            List<Map<String, Object>> keys = c.data.table("keys");
            for (int i = keys.size() - 1; i >= 0; i--) {
                if (ids.contains(keyNumber(Data.text(keys.get(i), "keyId")))) {
                    keys.remove(i);
                    removed++;
                }
            }
        }
        if (removed == 0) return Answer.fail("LOCK302", "授权不存在");
        return Answer.ok("LOCK300", "", "已取消授权");
    }

    /** A registered user (mobilePhone) takes the keys waiting for an authorization code. */
    private static Answer checkAuthCode(Call c) {
        Map<String, Object> user = c.data.find("users", "mobilePhone", c.str("mobilePhone"));
        if (user == null) return Answer.fail("LOCK501", "用户不存在");
        int taken = 0;
        for (Map<String, Object> k : c.data.select("keys", "authorizedCode", c.str("authorizedCode"), "receiverUserCode", "")) {
            if (!Data.text(k, "receiverUserCode").isEmpty() || c.str("authorizedCode").isEmpty()) continue;
            synchronized (c.data) {
                k.put("receiverUserCode", Data.text(user, "userCode"));
                k.put("receiverUserName", Data.text(user, "realName"));
            }
            taken++;
        }
        if (taken == 0) return Answer.fail("LOCK502", "授权码无效");
        return Answer.ok("LOCK500", "", "获取钥匙成功");
    }

    /** The cities that have communities; read as City. */
    private static Answer cities(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> city : c.data.table("gpCities")) out.add(Data.pick(city, "cityId", "cityName"));
        return Answer.ok("LOCK700", "", out);
    }

    /** The communities of a city (cityId; all cities when empty); read as ONCPProjectPO. */
    @SuppressWarnings("unchecked")
    private static Answer communities(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> city : c.data.select("gpCities", "cityId", c.str("cityId"))) {
            for (Object id : (List<Object>) city.get("projects")) {
                Map<String, Object> project = c.data.find("projects", "projectId", id);
                if (project == null) continue;
                Map<String, Object> m = Data.pick(project, "projectId", "projectName");
                m.put("city", city.get("cityId"));
                m.put("cityName", city.get("cityName"));
                out.add(m);
            }
        }
        return Answer.ok("LOCK700", "", out);
    }

    /** The buildings of a community (projectId); read as ONCPBuildingPO. */
    private static Answer buildings(Call c) {
        return Answer.ok("LOCK700", "", c.data.select("gpBuildings", "projectId", c.str("projectId")));
    }

    /** The rooms of a building (buildingId); read as ONCPRoomPO. */
    private static Answer rooms(Call c) {
        if (c.str("buildingId").isEmpty()) return Answer.fail("LOCK701", "缺少楼栋");
        return Answer.ok("LOCK700", "", c.data.select("gpRooms", "buildingId", c.str("buildingId")));
    }

    /** The notices of the projects the user holds keys in, newest first. */
    private static List<Map<String, Object>> noticesOf(Call c) {
        List<String> projects = new ArrayList<>();
        for (Map<String, Object> k : c.data.select("keys", "receiverUserCode", c.str("userCode"))) projects.add(Data.text(k, "projectId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : c.data.table("gpNotices")) {
            if (projects.contains(Data.text(n, "projectId"))) out.add(Data.omit(n, "projectId"));
        }
        out.sort((a, b) -> Data.text(b, "publishingDateStr").compareTo(Data.text(a, "publishingDateStr")));
        return out;
    }

    /** One page of the user's notices: {showPages: [1..n], data: [CommunityNotify…]}. */
    private static Answer notices(Call c) {
        List<Map<String, Object>> all = noticesOf(c);
        int size = c.integer("pageSize", 15);
        List<Object> pages = new ArrayList<>();
        for (int p = 1; size > 0 && (p - 1) * size < all.size(); p++) pages.add(p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("showPages", pages);
        m.put("data", Data.page(all, c.integer("pageNo", 1), size));
        return Answer.ok("LOCK800", "", m);
    }

    /** The user's five newest notices; read as a list of CommunityNotify. */
    private static Answer topNotices(Call c) {
        return Answer.ok("LOCK800", "", Data.page(noticesOf(c), 1, 5));
    }
}
