/*
 * Builds a JSON request for the integral endpoint, keyed by the caller's phone number.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetIntegralAsJson extends HttpInvokeItem {
    public GetIntegralAsJson(String PhoneNum) {
        setRelativeUrl("king88/getIntegralAsJson");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("number").value("");
        writer.name("phoneNumber").value(PhoneNum);
        // number and integralKey are fixed literals, so only phoneNumber changes between calls.
        writer.name("integralKey").value("801");
        writer.endObject();
        setRequestBody(writer.close());
    }

}
