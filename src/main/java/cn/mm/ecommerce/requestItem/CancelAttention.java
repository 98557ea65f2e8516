/*
 * Builds the reverse of AttentionActivity, posting the same activityId and stored userCode fields
 * to the cancel-attention endpoint.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class CancelAttention extends HttpInvokeItem {
    public CancelAttention(String activitiesId) {
        setRelativeUrl("activity/cancelAttention");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("activityId").value(activitiesId);
        // A missing user_code yields an empty string, and the request is still built.
        String userCode = Prefs.with(Global.getContext()).read("user_code", "");
        writer.name("userCode").value(userCode);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
