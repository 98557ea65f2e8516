/*
 * Builds the GET_COMMODITY_LIST_BY_STORE command request for one page of a store's commodities,
 * and each argument goes under the payload key of the same name.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetCommodityListByStore extends HttpInvokeItem {
    public GetCommodityListByStore(int store_id, int offset, int limit, int sort_type, int sort_mode, int range) {
        setCmd("GET_COMMODITY_LIST_BY_STORE");
        Payload payload = new Payload();
        payload.setParameter("store_id", store_id);
        payload.setParameter("offset", offset);//偏移量
        payload.setParameter("limit", limit);//查询商品条数
        // sort_type, sort_mode and range are passed through as given, with no checks or defaults.
        payload.setParameter("sort_type", sort_type);
        payload.setParameter("sort_mode", sort_mode);//排序方式
        payload.setParameter("range", range);

        setPayload(payload);
    }
}
