/*
 * Builds the GET_COMMODITY_LIST command request for one page of a category's commodities, with
 * sorting and range options.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetCommodityList extends HttpInvokeItem {
    public GetCommodityList(int category_id, int sort, int sortType, int limit, int featured, int retail) {
        setCmd("GET_COMMODITY_LIST");
        Payload payload = new Payload();
        payload.setParameter("category_id", category_id);//商品目录id
        // Arguments map by position, not by name: sort fills offset, sortType fills limit, limit
        // fills sort_type, featured fills sort_mode and retail fills range.
        payload.setParameter("offset", sort);//偏移量
        payload.setParameter("limit", sortType);//查询商品条数
        payload.setParameter("sort_type", limit);
        payload.setParameter("sort_mode", featured);//排序方式
        payload.setParameter("range", retail);

        setPayload(payload);
    }
}
