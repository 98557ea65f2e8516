/*
 * Builds a feedback request to the ServiceSendFeedback relative URL, posting a JSON object with
 * the user code, description and contact in that order.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class ServiceSendFeedback extends HttpInvokeItem{


    public ServiceSendFeedback(String userCode,String description,String contact){
        // This relative URL has no path prefix, unlike the king88, activity and msg requests in
        // this package.
        setRelativeUrl("ServiceSendFeedback");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(userCode);

        writer.name("description").value(description);
        writer.name("contact").value(contact);
        writer.endObject();
        String json = writer.close();

        setRequestBody(json);
    }
}
