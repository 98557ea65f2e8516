/*
 * Builds the GET_COMMODITY_GROUP_LIST command request for one page of group listings.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetCommodityGroupList extends HttpInvokeItem {
    public GetCommodityGroupList(int sort, int sortType, int category_id, int usertype) {
        setCmd("GET_COMMODITY_GROUP_LIST");
        Payload payload = new Payload();
        // Arguments map by position: sort fills offset, sortType fills limit, category_id fills
        // type and usertype fills recommend.
        payload.setParameter("offset", sort);//偏移量
        payload.setParameter("limit", sortType);//查询商品条数
        payload.setParameter("type", category_id);
        payload.setParameter("recommend", usertype);
        setPayload(payload);
    }
}
