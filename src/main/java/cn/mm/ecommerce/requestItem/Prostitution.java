/*
 * Builds a payment request to king88/prostitution whose JSON body carries the customer id, a
 * Base64-encoded miss value, the user code, card, amount and an order id that may have a coupon
 * number appended.
 */
package cn.mm.ecommerce.requestItem;

import android.text.TextUtils;
import android.util.Base64;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * Method：prostitution<br>
 * Con：请求参数：custId，miss（Base64 编码），userCode，xinYunCard，amount（支付金额），orderId（订单号，有券时附加 "-" + 券号）<br>
 * Des：支付接口
 * */
public class Prostitution extends HttpInvokeItem {

    public Prostitution(String custId, String miss, String userCode, String xinYunCard,
                        String amount, String orderId, String couponNo) {
        setRelativeUrl("king88/prostitution");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("custId").value(custId);
        // miss is converted to bytes with the platform default charset and Base64-encoded with
        // DEFAULT flags, which can add line breaks to the output; a null miss throws
        // NullPointerException here.
        writer.name("miss").value(Base64.encodeToString(miss.getBytes(), Base64.DEFAULT));
        writer.name("userCode").value(userCode);
        writer.name("xinYunCard").value(xinYunCard);
        writer.name("amount").value(amount);
        // With a non-empty coupon number the order id becomes orderId-couponNo, e.g. A100 and C7
        // give A100-C7; a null or empty coupon number sends orderId unchanged.
        if (!TextUtils.isEmpty(couponNo)) {
            writer.name("orderId").value(orderId + "-" + couponNo);
        } else {
            writer.name("orderId").value(orderId);
        }
        writer.endObject();
        setRequestBody(writer.close());
    }

}
