/*
 * Builds a SEARCH_COMMODITY command request whose payload carries the keyword as key_word plus the
 * offset and limit integers passed through unchanged.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * 商品搜索
 */
public class SearchCommodity extends HttpInvokeItem{

    public SearchCommodity(String keyWord,int offset,int limit){
        setCmd("SEARCH_COMMODITY");
        Payload payload = new Payload();
        payload.setParameter("key_word",keyWord);
        payload.setParameter("offset",offset);
        payload.setParameter("limit",limit);
        setPayload(payload);

    }
}
