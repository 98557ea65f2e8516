/*
 * Requests the company summary for the current project and takes no arguments.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class GetCompanySummary extends HttpInvokeItem {
    public GetCompanySummary() {

        String url = "GetCompanySummary";
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // The project id comes from the shared Project singleton, so the body holds whatever
        // project is set when the request is built.
        writer.name("projectId").value(Project.getInstance().getProjectId());
        writer.endObject();
        String jsonString = writer.close();
        setRequestBody(jsonString);
    }
}
