/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The daily audio and video of king88 (cn.mm.ecommerce.dailyav.requestitem): the scheduled list
 * (those whose day has come, newest first, one page), the newest one, one by id. Data: dailyAVs.
 * Reply code KING88100, as DailyAVRepository checks (the context an object: Convert.fromBoss reads
 * it so); KING88101 when there is none.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DailyAVCalls {
    private DailyAVCalls() {
    }

    static void register(StubServer s) {
        s.boss("getDailyAVs", DailyAVCalls::list);
        s.boss("getNewDailyAV", DailyAVCalls::newest);
        s.boss("getDailyAV", DailyAVCalls::one);
    }

    /** The items whose scheduled day (epoch ms) has come, newest first. */
    private static List<Map<String, Object>> scheduled(Call c) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> av : c.data.table("dailyAVs")) {
            if (Long.parseLong(Data.text(av, "scheduleDate")) <= now) out.add(av);
        }
        out.sort(Comparator.comparingLong((Map<String, Object> av) -> Long.parseLong(Data.text(av, "scheduleDate"))).reversed());
        return out;
    }

    private static Map<String, Object> shown(Map<String, Object> av) {
        return Data.pick(av, "id", "title", "fileType", "uri");
    }

    private static Answer list(Call c) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> av : Data.page(scheduled(c), c.integer("pageNo", 1), c.integer("pageSize", 0))) {
            page.add(shown(av));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", page);
        return Answer.okObject("KING88100", "", m);
    }

    private static Answer newest(Call c) {
        List<Map<String, Object>> all = scheduled(c);
        if (all.isEmpty()) return Answer.ok("KING88101", "暂无每日视听", "");
        return Answer.okObject("KING88100", "", shown(all.get(0)));
    }

    private static Answer one(Call c) {
        Map<String, Object> av = c.data.find("dailyAVs", "id", c.str("id"));
        if (av == null) return Answer.ok("KING88101", "暂无每日视听", "");
        return Answer.okObject("KING88100", "", shown(av));
    }
}
