/*
 * Builds a COLLECT_COMMODITY-style command request, COLLECT_ACTIVITIES, carrying the caller's user
 * name and ticket and a Payload with the activity id.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName CollectActivities
 * @Description 收藏活动
 */
public class CollectActivities  extends HttpInvokeItem {
    public CollectActivities (String userName, String ticket, int activitiesId,int action) {
        setCmd("COLLECT_ACTIVITIES");
        setUserName(userName);
        setTicket(ticket);

        Payload mPayload = new Payload();
        mPayload.setParameter("activity_id", activitiesId);
        // The action argument is sent under the key type, as DeleteActivities does.
        mPayload.setParameter("type",action);
        setPayload(mPayload);
    }
}
