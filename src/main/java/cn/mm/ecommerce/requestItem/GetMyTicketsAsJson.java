/*
 * Posts a phone number to the king88 my-tickets endpoint, with status fixed to the string 0.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetMyTicketsAsJson extends HttpInvokeItem {
    public GetMyTicketsAsJson(String PhoneNum) {
        setRelativeUrl("king88/getmyTicketsAsJson");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("status").value("0");
        writer.name("phoneNumber").value(PhoneNum);
        writer.endObject();
        setRequestBody(writer.close());
    }

}
