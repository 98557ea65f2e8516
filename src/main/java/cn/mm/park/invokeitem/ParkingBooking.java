/*
 * Request item for "parkingBooking/1_0" that books a lock for a given day, sending userCode,
 * lockId and bookingDate as JSON.
 */
package cn.mm.park.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

import java.util.Date;

public class ParkingBooking extends HttpInvokeItem {

    public ParkingBooking(String userCode,String lockId,Date day) {
        String url="parkingBooking/1_0";
        setRelativeUrl(url);
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("userCode").value(userCode);
        jw.name("lockId").value(lockId);
        // The Date is handed to JsonWriter as is, so its text form on the wire depends on
        // JsonWriter.
        jw.name("bookingDate").value(day);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
