/*
 * Builds a request to cancel a payment card binding, posting all six constructor arguments as
 * same-named JSON fields.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class CancelBindingPaymentCard extends HttpInvokeItem {
    public CancelBindingPaymentCard(String validationCode, String userCode, String cardId, String custId, String mobilePhone, String miss) {
        setRelativeUrl("king88/cancelBindingPaymentCard");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // The constructor checks no argument; each value is written exactly as passed.
        writer.name("validationCode").value(validationCode);
        writer.name("userCode").value(userCode);
        writer.name("cardId").value(cardId);
        writer.name("custId").value(custId);
        writer.name("mobilePhone").value(mobilePhone);
        writer.name("miss").value(miss);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
