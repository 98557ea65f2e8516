/*
 * Builds an EDIT_GROUP_POPULARITY command request that records interest in a group, sending only
 * the group id.
 */
package cn.mm.ecommerce.requestItem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName EditGroupPopularity
 * @Description 记录审团活动热度
 */
public class EditGroupPopularity  extends HttpInvokeItem {
    public EditGroupPopularity(String userName, String ticket, int group_id) {
    setCmd("EDIT_GROUP_POPULARITY");
    // The user name and ticket are each set only when non-empty, so the request also goes out
    // without a logged-in user.
    if (!TextUtils.isEmpty(userName)) {
      setUserName(userName);
    }
    if (!TextUtils.isEmpty(ticket)) {
      setTicket(ticket);
    }
    Payload mPayload = new Payload();
    mPayload.setParameter("group_id", group_id);
    setPayload(mPayload);
  }
}
