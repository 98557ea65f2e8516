/*
 * Posts the given user code as JSON to the msg/getMsgForNrCount/1_0 relative URL, and no cache
 * mode is set here.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetMsgForNrCount extends HttpInvokeItem {
    public GetMsgForNrCount(String userCode) {
        String url = "msg/getMsgForNrCount/1_0";
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(userCode);
        writer.endObject();
        String jsonString = writer.close();
        setRequestBody(jsonString);
    }
}
