/*
 * Builds the GET_COMMODITY_DETAIL command request, whose payload carries only the commodity id the
 * caller gives.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetCommodityDetail extends HttpInvokeItem {
    public GetCommodityDetail(int commodity_id) {
        setCmd("GET_COMMODITY_DETAIL");
        Payload payload = new Payload();
        payload.setParameter("commodity_id", commodity_id);//商品id
        setPayload(payload);
    }
}
