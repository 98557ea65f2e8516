/*
 * Builds a COLLECTION_LIST command request for one page of the caller's collected items, with the
 * action sent as type.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName CollectionList
 * @Description 获取收藏列表
 */
public class CollectionList  extends HttpInvokeItem {
    public CollectionList(String userName, String ticket, int action,int offset, int limit) {
        setCmd("COLLECTION_LIST");
        setUserName(userName);
        setTicket(ticket);

        Payload mPayload = new Payload();
        mPayload.setParameter("type", action);
        // offset and limit are sent as given; no range check is made here.
        mPayload.setParameter("offset",offset);
        mPayload.setParameter("limit",limit);
        setPayload(mPayload);
    }
}
