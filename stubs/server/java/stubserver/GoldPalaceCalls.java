/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the GoldPalace community (com.peldetec.goldpalace): the user's door keys, the
 * unlocking page's banner, the log of opened locks.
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
}
