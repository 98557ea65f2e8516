/*
 * Request item for "getLockForBooking/1_0" whose JSON body carries only userCode; the constructor
 * fully prepares the path and body.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetLockForBooking extends HttpInvokeItem {

    public GetLockForBooking(String userCode) {
        String url = "getLockForBooking/1_0";
        setRelativeUrl(url);
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("userCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
