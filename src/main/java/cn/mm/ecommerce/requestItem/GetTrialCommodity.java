/*
 * Builds the cache-first GET_TRIAL_COMMODITY command request, and the three-argument constructor
 * delegates with recommend set to 0, so it never sends that key.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import com.lzy.okgo.cache.CacheMode;

public class GetTrialCommodity extends HttpInvokeItem {
    public GetTrialCommodity(int offset, int limit, int type) {
        this(offset, limit, type, 0);
    }

    public GetTrialCommodity(int offset, int limit, int type, int recommend) {
        setCmd("GET_TRIAL_COMMODITY");
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        Payload payload = new Payload();
        payload.setParameter("offset", offset);
        payload.setParameter("limit", limit);
        payload.setParameter("type", type);
        // recommend is sent only when it equals 1, so 0 or any other value leaves the key out
        // entirely.
        if (recommend == 1) {
            payload.setParameter("recommend", recommend);
        }
        setPayload(payload);
    }
}
