/*
 * Builds a request that checks a user's payment binding, copying six string arguments into
 * same-named JSON fields at the king88 endpoint.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class CheckUserPaymentBinding extends HttpInvokeItem {
    public CheckUserPaymentBinding(String validationCode, String mobilePhone, String userCode, String cardNumber, String xingyunCard, String miss) {
        setRelativeUrl("king88/checkUserPaymentBinding");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // The parameter order differs from CancelBindingPaymentCard, and every parameter is a
        // String, so swapped arguments compile silently.
        writer.name("validationCode").value(validationCode);
        writer.name("mobilePhone").value(mobilePhone);
        writer.name("userCode").value(userCode);
        writer.name("cardNumber").value(cardNumber);
        writer.name("xingyunCard").value(xingyunCard);
        writer.name("miss").value(miss);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
