/*
 * Builds the GET_GROUP_DETAIL command request, whose payload carries just the group id the caller
 * supplies.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

public class GetGroupDetail extends HttpInvokeItem {
    public GetGroupDetail(int group_id) {
        setCmd("GET_GROUP_DETAIL");
        Payload payload = new Payload();
        payload.setParameter("group_id", group_id);
        setPayload(payload);
    }
}
