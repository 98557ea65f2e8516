/*
 * Builds the HTTP request that asks the server for an Alipay order signature, posting a JSON body
 * whose single orderNo field holds the order id.
 */
package cn.mm.ecommerce.payments.invokeitem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * @ClassName GetPaySignForAlipay
 * @Description 获取阿里支付订单签名
 */
public class GetPaySignForAlipay extends HttpInvokeItem {
    public GetPaySignForAlipay(String orderId,String pCode) {
        String url = "getPaySignForAlipay";
        setRelativeUrl(url);

        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        // Example: orderId "A1" with pCode "P9" sends orderNo "A1-P9"; a null or empty pCode sends
        // "A1" alone.
        if (!TextUtils.isEmpty(pCode)){
            // 拼装订单号和套餐code
            writer.name("orderNo").value(orderId +"-"+pCode);
        }else{
            writer.name("orderNo").value(orderId);
        }
        writer.endObject();
        setRequestBody(writer.close());
    }
}
