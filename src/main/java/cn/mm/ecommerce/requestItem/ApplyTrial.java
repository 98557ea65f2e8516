/*
 * Builds an APPLY_TRIAL command request that mirrors ApplyGroup, sending a trial id in place of a
 * group id, alongside the address id, the caller's credentials and the same client details.
 */
package cn.mm.ecommerce.requestItem;

import android.os.Build;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.framework.config.Project;
import cn.mm.utils.AppUtils;
import cn.mm.utils.ConnectivityUtility;
import cn.mm.utils.Global;

public class ApplyTrial extends HttpInvokeItem {
    public ApplyTrial(int trial_id,int address_id,String userName, String ticket) {
        setCmd("APPLY_TRIAL");
        setUserName(userName);
        setTicket(ticket);

        Payload mPayload = new Payload();
        // The constructor takes trial_id before address_id, but both are sent by key, so the order
        // of these lines does not matter to the server.
        mPayload.setParameter("address_id", address_id);
        mPayload.setParameter("trial_id", trial_id);
        mPayload.setParameter("appVersion", AppUtils.getVerName(Global.getContext()));
        mPayload.setParameter("network", ConnectivityUtility.getNetworkName(ConnectivityUtility.getNetWorkType(Global.getContext())));
        mPayload.setParameter("operDevice", Build.MODEL);
        mPayload.setParameter("operSystem", Build.VERSION.RELEASE);
        mPayload.setParameter("appId", Project.getInstance().getProjectId(1));

        setPayload(mPayload);

    }
}
