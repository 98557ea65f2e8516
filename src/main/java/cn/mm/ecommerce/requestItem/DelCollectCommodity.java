/*
 * Builds a DEL_COLLECT_COMMODITY command request that removes one commodity from the caller's
 * collection, the inverse of CollectCommodity.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName DelCollectCommodity
 * @Description 删除收藏商品
 */
public class DelCollectCommodity  extends HttpInvokeItem {
    /**
     * Takes its arguments in the same order as CollectCommodity.
     */
    public DelCollectCommodity(int commodity_id, String userName, String ticket) {
        setCmd("DEL_COLLECT_COMMODITY");
        setUserName(userName);
        setTicket(ticket);

        Payload mPayload = new Payload();
        mPayload.setParameter("commodity_id", commodity_id);
        setPayload(mPayload);
    }
}
