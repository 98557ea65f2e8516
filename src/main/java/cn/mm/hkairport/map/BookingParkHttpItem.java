/*
 * Prepares an HTTP request item aimed at the booking-park URL from the Urls singleton. Its body is
 * a JSON object holding the caller's userCode, lockId and bookingDate strings, written in that
 * order.
 */
package cn.mm.hkairport.map;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Urls;
import cn.mm.json.JsonWriter;

public class BookingParkHttpItem extends HttpInvokeItem{
    public BookingParkHttpItem(Context context,String userCode, String lockId, String bookingDate) {
        setRelativeUrl(Urls.getInstance().getBooking_park_url());
        JsonWriter js = new JsonWriter();
        js.beginObject();
        js.name("userCode").value(userCode);
        js.name("lockId").value(lockId);
        js.name("bookingDate").value(bookingDate);
        js.endObject();
        setRequestBody(js.close());
    }
}
