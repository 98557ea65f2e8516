/*
 * Builds a JSON request for recommended activities, tied to the current project, building and
 * user.
 */
package cn.mm.ecommerce.requestItem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

public class GetRecommendActivitiesItem extends HttpInvokeItem {
    public GetRecommendActivitiesItem(Context context, int orderType, int page, int keyType) {
        setRelativeUrl("activity/getActivityRecommend");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // The project and building ids come from the Project singleton when the request is built.
        writer.name("projectId").value(Project.getInstance().getProjectId());
        writer.name("buildingId").value(Project.getInstance().getBuildingId());
        // An empty string is passed as the default for when no user code is stored.
        String userCode = Prefs.with(context).read("user_code", "");
        writer.name("userCode").value(userCode);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
