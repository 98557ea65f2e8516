/*
 * Request item asking for a user's parking booking information, with a JSON body holding only
 * userCode.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Urls;
import cn.mm.json.JsonWriter;

public class GetParkingBookingInfo extends HttpInvokeItem {

    public GetParkingBookingInfo(String userCode) {
        // Unlike its sibling items, this path comes from the Urls singleton instead of a literal
        // string.
        String url = Urls.getInstance().getMy_parking_info();
        setRelativeUrl(url);
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("userCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
