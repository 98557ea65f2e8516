/*
 * Builds a zero-pay request whose relative URL comes from the shared Urls instance and whose JSON
 * body holds one order number.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Urls;
import cn.mm.json.JsonWriter;

/**
 * Method：zero_pay 零元支付<br>
 * Con：请求参数订单号orderNo = orderId + "-" + couponId <br>
 *
 */
public class ZeroPay extends HttpInvokeItem {

    public ZeroPay(String couponId, String orderId) {
        setRelativeUrl(Urls.getInstance().getZero_pay());
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // The coupon id is always appended, e.g. O55 and 9 give O55-9; a null coupon id gives
        // O55-null.
        writer.name("orderNo").value(orderId + "-" + couponId);
        writer.endObject();
        String json = writer.close();
        setRequestBody(json);
    }

}
