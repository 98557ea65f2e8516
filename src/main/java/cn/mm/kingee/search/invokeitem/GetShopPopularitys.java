/*
 * Prepares the request for the most popular shop list: its body is a JSON object holding only the
 * current project id, sent to the relative URL getShopPopularitys.
 */
package cn.mm.kingee.search.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

/**
 * Description: 最受欢迎商家列表
 */
public class GetShopPopularitys extends HttpInvokeItem {

    public GetShopPopularitys() {
        String relativeUrl = "getShopPopularitys";
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("projectId").value(Project.getInstance().getProjectId());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
        setRelativeUrl(relativeUrl);
    }
}
