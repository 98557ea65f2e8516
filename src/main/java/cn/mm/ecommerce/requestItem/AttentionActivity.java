/*
 * Builds a request that marks an activity as followed by the current user, posting the activity id
 * and a user code read from preferences.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class AttentionActivity extends HttpInvokeItem {
    public AttentionActivity(String activityId) {
        setRelativeUrl("activity/attentionActivity");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("activityId").value(activityId);
        // An empty string is sent when no user_code is stored.
        String userCode = Prefs.with(Global.getContext()).read("user_code", "");
        writer.name("userCode").value(userCode);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
