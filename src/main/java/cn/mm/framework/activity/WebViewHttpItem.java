/*
 * A request for the given relative URL whose body is a JSON object holding one field, userCode.
 */
package cn.mm.framework.activity;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class WebViewHttpItem extends HttpInvokeItem {

    public WebViewHttpItem(String url, String userCode) {
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(userCode);
        writer.endObject();
        setRequestBody(writer.close());
    }

}
