/*
 * Builds the GET_CATEGORY_LIST command request, which OkGo serves from its cache first and then
 * refreshes from the network.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import com.lzy.okgo.cache.CacheMode;

public class GetCategoryList extends HttpInvokeItem {
    public GetCategoryList(int category_id, int offset) {
        setCmd("GET_CATEGORY_LIST");
        setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        Payload payload = new Payload();
        payload.setParameter("parent_id", category_id);//商品目录id
        // The offset argument is sent under the store_id key.
        payload.setParameter("store_id", offset);
        setPayload(payload);
    }
}
