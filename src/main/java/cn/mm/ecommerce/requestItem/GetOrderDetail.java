/*
 * Builds the GET_ORDER_DETAIL command request for one order number, attaching the stored mobile
 * number and ticket from preferences as the user name and ticket.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class GetOrderDetail extends HttpInvokeItem {
    public GetOrderDetail(String order_no) {
        setCmd("GET_ORDER_DETAIL");
        String userName = Prefs.with(Global.getContext()).read("mobileNum");
        String ticket = Prefs.with(Global.getContext()).read("ticket");
        setUserName(userName);
        setTicket(ticket);
        Payload payload = new Payload();
        payload.setParameter("order_no", order_no);
        setPayload(payload);
    }
}
