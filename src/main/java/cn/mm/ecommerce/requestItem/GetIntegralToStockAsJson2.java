/*
 * Builds the same integral-to-stock JSON request as GetIntegralToStockAsJson, sending number,
 * phone number, ticket number, name, address and phonenumberaddress taken from the given user.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.ecommerce.datamodel.CreditsCouponUserInfo;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetIntegralToStockAsJson2 extends HttpInvokeItem {
    public GetIntegralToStockAsJson2(CreditsCouponUserInfo user) {
        setRelativeUrl("king88/getintegralToStockAsJson");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // Every value comes from a getter on user, so passing null throws before the body exists.
        writer.name("number").value(user.getNumber());
        writer.name("phoneNumber").value(user.getPhoneNumber());
        writer.name("ticketNo").value(user.getTicketNo());
        writer.name("name").value(user.getName());
        writer.name("address").value(user.getAddress());
        writer.name("phonenumberaddress").value(user.getPhonenumberaddress());
        writer.endObject();
        setRequestBody(writer.close());
    }

}
