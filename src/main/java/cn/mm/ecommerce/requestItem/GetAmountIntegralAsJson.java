/*
 * Builds a JSON request for the amount-integral endpoint, keyed by the caller's phone number.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetAmountIntegralAsJson extends HttpInvokeItem {
    public GetAmountIntegralAsJson(String PhoneNum) {
        setRelativeUrl("king88/getamountIntegralAsJson");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // The number field is fixed, so only phoneNumber changes from call to call.
        writer.name("number").value("");
        writer.name("phoneNumber").value(PhoneNum);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
