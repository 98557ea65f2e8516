/*
 * Builds a JSON request for one page of the current user's activities, filtered by type.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class GetMyActivity extends HttpInvokeItem {
    public GetMyActivity(int pageNo, int type) {

        String url = "activity/myActivity";
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("pageNo").value(pageNo);
        // The user code is read from saved preferences when the request is built, not passed in.
        String user_code = Prefs.with(Global.getContext()).read("user_code");
        writer.name("userCode").value(user_code);
        // type is sent as a string, for example 2 becomes "2", while pageNo stays a number.
        writer.name("type").value(type + "");
        writer.endObject();
        String jsonString = writer.close();
        setRequestBody(jsonString);
    }
}
