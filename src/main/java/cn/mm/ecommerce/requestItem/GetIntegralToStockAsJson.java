/*
 * Builds a JSON request for the integral-to-stock endpoint from a CreditsCouponUserInfo, copying
 * six of its fields into the body in the order listed.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.ecommerce.datamodel.CreditsCouponUserInfo;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetIntegralToStockAsJson extends HttpInvokeItem {
    public GetIntegralToStockAsJson(CreditsCouponUserInfo user) {
        setRelativeUrl("king88/getintegralToStockAsJson");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // user must not be null, because each key calls one of its getters while the request is
        // built.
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
