/*
 * Builds the GET_ORDER_LIST command request for one page of a user's orders, with the user name
 * and ticket passed in by the caller.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetOrderList extends HttpInvokeItem {
    public GetOrderList(String userName, String ticket, int order_status, int offset, int limit) {
        setCmd("GET_ORDER_LIST");
        setUserName(userName);
        setTicket(ticket);
        Payload payload = new Payload();
        //全部传100
        payload.setParameter("status", order_status == 100 ? -1 : order_status);
        payload.setParameter("offset", offset);//偏移量
        payload.setParameter("limit", limit);//查询商品条数
        setPayload(payload);
    }
}
