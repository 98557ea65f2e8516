/*
 * Builds the GET_COMMODITY_HTML command request, whose payload pairs the commodity id with a
 * caller-supplied type passed through unchanged.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetCommodityHtml extends HttpInvokeItem {
    public GetCommodityHtml(int commodity_id, int type) {
        setCmd("GET_COMMODITY_HTML");
        Payload payload = new Payload();
        payload.setParameter("commodity_id", commodity_id);//商品id
        payload.setParameter("type", type);

        setPayload(payload);
    }
}
