/*
 * Builds the GET_SHOP_INFO command request, whose payload holds only the shop id the caller
 * passes.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetShopInfo extends HttpInvokeItem {
    public GetShopInfo(int shop_id) {
        setCmd("GET_SHOP_INFO");
        Payload payload = new Payload();
        payload.setParameter("shop_id", shop_id);
        setPayload(payload);
    }
}
