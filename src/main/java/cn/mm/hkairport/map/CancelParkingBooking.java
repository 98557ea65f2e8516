/*
 * Prepares an HTTP request item aimed at the cancel-booking-park URL from the Urls singleton, with
 * a JSON object body holding the given userCode and lockId.
 */
package cn.mm.hkairport.map;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Urls;
import cn.mm.json.JsonWriter;

public class CancelParkingBooking extends HttpInvokeItem {
    public CancelParkingBooking(String userCode, String lockId) {
        setRelativeUrl(Urls.getInstance().getCancel_booking_park_url());
        JsonWriter js = new JsonWriter();
        js.beginObject();
        js.name("userCode").value(userCode);
        js.name("lockId").value(lockId);
        js.endObject();
        setRequestBody(js.close());
    }
}
