/*
 * Builds the cache-first GET_HOT_COMMODITY_LIST command request, and the two-argument constructor
 * delegates with recommend set to 0.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import com.lzy.okgo.cache.CacheMode;

public class GetHotCommodityList extends HttpInvokeItem {
    public GetHotCommodityList(int offset, int limit) {
        this(offset, limit, 0);
    }
    public GetHotCommodityList(int offset, int limit, int recommend) {
        setCmd("GET_HOT_COMMODITY_LIST");
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        Payload payload = new Payload();
        payload.setParameter("offset", offset);
        payload.setParameter("limit", limit);
        // recommend is sent only when it equals 1, so any other value, such as 0 or 2, leaves the
        // key out of the payload.
        if (recommend == 1) {
            payload.setParameter("recommend", recommend);
        }
        setPayload(payload);
    }
}
