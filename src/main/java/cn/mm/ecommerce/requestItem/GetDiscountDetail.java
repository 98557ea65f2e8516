/*
 * Builds the GET_DISCOUNT_DETAIL command request for one discount id, cache-first: OkGo returns a
 * cached response if one exists and then refreshes it from the network.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import com.lzy.okgo.cache.CacheMode;

public class GetDiscountDetail extends HttpInvokeItem {
    public GetDiscountDetail(int discount_id){
        setCmd("GET_DISCOUNT_DETAIL");
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        Payload payload = new Payload();
        payload.setParameter("discount_id", discount_id);
        setPayload(payload);
    }
}
