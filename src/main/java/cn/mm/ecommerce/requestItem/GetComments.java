/*
 * Builds the GET_COMMENTS command request for one page of a commodity's comments.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetComments extends HttpInvokeItem {
    public GetComments(int commodity_id, int offset, int needHasPic, int point, int limit) {
        setCmd("GET_COMMENTS");
        Payload payload = new Payload();
        payload.setParameter("commodity_id", commodity_id);//商品id
        // Keys take their arguments by position, not by name: offset goes out as type, needHasPic
        // as relative_id and point as offset.
        payload.setParameter("type", offset);
        payload.setParameter("relative_id", needHasPic);
        payload.setParameter("offset", point);//偏移量
        payload.setParameter("limit", limit);
        setPayload(payload);
    }
}
