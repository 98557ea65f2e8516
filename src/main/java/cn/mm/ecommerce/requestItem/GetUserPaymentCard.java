/*
 * Builds a request for the king88/getUserPaymentCard relative URL that posts a one-field JSON
 * object holding the given user code.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * getUserPaymentCard，参数userCode（用户编码）
 * 获取用户的支付卡信息 */
public class GetUserPaymentCard extends HttpInvokeItem{

    public GetUserPaymentCard(String userCode){
        setRelativeUrl("king88/getUserPaymentCard");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(userCode);
        writer.endObject();
        // close() returns the finished JSON text, which becomes the request body.
        String json = writer.close();
        setRequestBody(json);
    }
}
