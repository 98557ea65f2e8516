/*
 * Prepares the request for the popular discounted shop list: its body is a JSON object holding
 * only the current project id, sent to the relative URL getShopDiscounts.
 */
package cn.mm.kingee.search.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

/**
 * Description: 热门优惠商家列表
 */
public class GetShopDiscounts extends HttpInvokeItem {

    public GetShopDiscounts() {
        String relativeUrl = "getShopDiscounts";
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("projectId").value(Project.getInstance().getProjectId());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
        setRelativeUrl(relativeUrl);
    }
}
