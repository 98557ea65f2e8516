/*
 * Builds the HTTP request for the getBannerInfo call. Its JSON body holds the busi and projectId
 * values given to the constructor, for example {"busi":1,"projectId":"p"}.
 */
package cn.mm.kingee.data.banner.requestitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetBannerInfo extends HttpInvokeItem {

    public GetBannerInfo(int busi, String projectId) {
        super();
        String method = "getBannerInfo";
        setRelativeUrl(method);

        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        {
            writer.name("busi").value(busi);
            writer.name("projectId").value(projectId);
        }
        writer.endObject();

        setRequestBody(writer.close());
    }

}
