/*
 * Builds the GET_MY_COMMENTS command request for the signed-in user, paged by offset and limit.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class GetMyComments extends HttpInvokeItem {
    public GetMyComments(int commodityId, int offset, int limit) {
        setCmd("GET_MY_COMMENTS");
        // The mobile number and ticket are read from saved preferences and attached as the
        // request's user name and ticket.
        String userName = Prefs.with(Global.getContext()).read("mobileNum");
        String ticket = Prefs.with(Global.getContext()).read("ticket");
        setUserName(userName);
        setTicket(ticket);
        Payload payload = new Payload();
        payload.setParameter("offset", offset);//偏移量
        payload.setParameter("limit", limit);//查询商品条数
        setPayload(payload);
    }
}
