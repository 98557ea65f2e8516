/*
 * Builds an EDIT_TRIAL_POPULARITY command request that records interest in a trial, sending only
 * the trial id.
 */
package cn.mm.ecommerce.requestItem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * @ClassName EditTrialPopularity
 * @Description 试用热度请求
 */
public class EditTrialPopularity  extends HttpInvokeItem {
    public EditTrialPopularity(int trial_id, String userName, String ticket) {
        setCmd("EDIT_TRIAL_POPULARITY");
        // The user name and ticket are each set only when non-empty, so the request also goes out
        // without a logged-in user.
        if (!TextUtils.isEmpty(userName)) {
            setUserName(userName);
        }
        if (!TextUtils.isEmpty(ticket)) {
            setTicket(ticket);
        }
        Payload mPayload = new Payload();
        mPayload.setParameter("trial_id", trial_id);
        setPayload(mPayload);
    }
}
