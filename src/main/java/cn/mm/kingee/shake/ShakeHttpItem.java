/*
 * Builds the shake request: the body is a JSON object with the saved user code, read with king as
 * the default, sent to /king88/getShakeResult.
 */
package cn.mm.kingee.shake;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

public class ShakeHttpItem extends HttpInvokeItem {
    public ShakeHttpItem(Context context) {

        setRelativeUrl("/king88/getShakeResult");

        String userCode = Prefs.with(context).read("user_code", "king");

        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(userCode);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }
}
