/*
 * Builds an EDIT_POPULARITY command request that records interest in one commodity, sending its
 * id.
 */
package cn.mm.ecommerce.requestItem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName EditPopularity
 * @Description 记录单品热度
 */
public class EditPopularity  extends HttpInvokeItem {
    public EditPopularity(int commodity_id, String userName, String ticket) {
        setCmd("EDIT_POPULARITY");
        // The user name and ticket are each set only when non-empty, so the same request also
        // works for a user who is not logged in.
        if (!TextUtils.isEmpty(userName)) {
            setUserName(userName);
        }
        if (!TextUtils.isEmpty(ticket)) {
            setTicket(ticket);
        }
        Payload mPayload = new Payload();
        mPayload.setParameter("commodity_id", commodity_id);
        setPayload(mPayload);
}
}
