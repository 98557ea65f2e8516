/*
 * Builds the GET_DISCOUNT_COMMODITY command request for one page of discounted commodities,
 * passing offset, limit, type and recommend unchanged.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import com.lzy.okgo.cache.CacheMode;

public class GetDiscountCommodity extends HttpInvokeItem {
    public GetDiscountCommodity(int offset, int limit, int type, int recommend) {
        setCmd("GET_DISCOUNT_COMMODITY");
        // OkGo returns any cached copy first, then asks the network for fresh data.
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        Payload payload = new Payload();
        payload.setParameter("offset", offset);
        payload.setParameter("limit", limit);
        payload.setParameter("type", type);
        payload.setParameter("recommend", recommend);
        setPayload(payload);
    }
}
