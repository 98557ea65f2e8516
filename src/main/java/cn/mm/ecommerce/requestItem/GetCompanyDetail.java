/*
 * Posts a JSON body holding only the caller's companyId to the GetCompanyDetail relative URL.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetCompanyDetail extends HttpInvokeItem {
    public GetCompanyDetail(String companyId) {

        String url = "GetCompanyDetail";
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("companyId").value(companyId);
        writer.endObject();
        // close() returns the JSON text, which becomes the request body.
        String jsonString = writer.close();
        setRequestBody(jsonString);
    }
}
