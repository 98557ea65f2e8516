/*
 * Builds a DELETE_ACTIVITIES command request that removes a collected activity, the inverse of
 * CollectActivities, with the same argument order, credentials on the item, and activity_id and
 * type in the Payload.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName DeleteActivities
 * @Description 删除收藏活动接口
 */
public class DeleteActivities  extends HttpInvokeItem {
    public DeleteActivities (String userName, String ticket, int activitiesId,int action) {
        setCmd("DELETE_ACTIVITIES");
        setUserName(userName);
        setTicket(ticket);

        Payload mPayload = new Payload();
        mPayload.setParameter("activity_id", activitiesId);
        mPayload.setParameter("type",action);
        setPayload(mPayload);
    }
}
