/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The activity list of the activity tab (GetActivitiesItem, activity/getActivitys): the project's
 * activities of one state (type 0 not started, 1 going on, 2 ended) with their join counts, the
 * time left until their end (negative once ended) and whether the asking user joined. Joins are
 * those of EcShopCalls (ecActivityMarks).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ActivityListCalls {
    private ActivityListCalls() {
    }

    static void register(StubServer s) {
        s.boss("activity/getActivitys", ActivityListCalls::activities);
    }

    private static Answer activities(Call c) {
        String user = c.str("userCode");
        int type = c.integer("type", 1);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (c.data) {
            for (Map<String, Object> a : c.data.select("activities", "projectId", c.str("projectId"))) {
                long start = Long.parseLong(Data.text(a, "startTime"));
                long end = Long.parseLong(Data.text(a, "endTime"));
                int state = now < start ? 0 : now < end ? 1 : 2;
                if (state != type) continue;
                String id = Data.text(a, "id");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("activityId", id);
                item.put("name", a.get("title"));
                item.put("imageId", a.get("imageId"));
                item.put("joinCount", c.data.select("ecActivityMarks", "activityId", id, "kind", "join").size());
                item.put("hasTime", end - now);
                item.put("joinStatus", user.isEmpty() || c.data.select("ecActivityMarks", "userCode", user,
                        "activityId", id, "kind", "join").isEmpty() ? 0 : 1);
                item.put("attentionStatus", user.isEmpty() || c.data.select("ecActivityMarks", "userCode", user,
                        "activityId", id, "kind", "attention").isEmpty() ? 0 : 1);
                data.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        return Answer.okObject("SHOPACT100", "", result);
    }
}
