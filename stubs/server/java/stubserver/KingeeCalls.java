/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the King88 mall screens (cn.mm.kingee): the shake reward (king88/getShakeResult).
 * Contexts go as objects: the screens read them both through JsonBossCallback and Convert.fromBoss.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KingeeCalls {
    private KingeeCalls() {
    }

    static void register(StubServer s) {
        s.boss("getShakeResult", KingeeCalls::shakeResult);
    }

    /**
     * One shake of a known user: the points of this try (ratio), taken in turn from the rule's
     * list, and the tries left today (remainNum). With no tries left it gives no points.
     */
    private static Answer shakeResult(Call c) {
        String user = c.str("userCode");
        if (c.data.find("users", "userCode", user) == null) return Answer.fail("SHAKE101", "用户不存在");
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
        ctx.put("ratio", ratio);
        ctx.put("remainNum", daily - used - 1);
        return Answer.okObject("SHAKE100", "", ctx);
    }
}
