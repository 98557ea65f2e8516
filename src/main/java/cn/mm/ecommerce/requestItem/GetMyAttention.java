/*
 * Builds a JSON request for one page of the current user's attention list under
 * activity/myAttention.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class GetMyAttention extends HttpInvokeItem {
    public GetMyAttention(int pageNo) {

        String url = "activity/myAttention";
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("pageNo").value(pageNo);
        // The user code comes from saved preferences when the request is built, so it reflects the
        // login state at that moment.
        String user_code = Prefs.with(Global.getContext()).read("user_code");
        writer.name("userCode").value(user_code);
        writer.endObject();
        String jsonString = writer.close();
        setRequestBody(jsonString);
    }
}
