/*
 * Builds a request for a page of activities, posting the configured project and building ids, a
 * sort choice, the stored user code, the page number and an activity type.
 */
package cn.mm.ecommerce.requestItem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

public class GetActivitiesItem extends HttpInvokeItem {
    public GetActivitiesItem(Context context, int type, int pageNo, int action) {
        setRelativeUrl("activity/getActivitys");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("projectId").value(Project.getInstance().getProjectId());
        writer.name("buildingId").value(Project.getInstance().getBuildingId());
        // The type argument is sent as orderby, while action is sent as type; keep this mapping
        // when changing callers.
        writer.name("orderby").value(type);
        String userCode = Prefs.with(context).read("user_code", "");
        writer.name("userCode").value(userCode);
        writer.name("pageNo").value(pageNo);
        writer.name("type").value(action);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
