/*
 * Builds an APPLY_GROUP command request: the user name and ticket identify the caller, and the
 * Payload carries the group and address ids plus client details, namely the app version, network
 * name, device model, OS release and an app id.
 */
package cn.mm.ecommerce.requestItem;

import android.os.Build;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;
import cn.mm.framework.config.Project;
import cn.mm.utils.AppUtils;
import cn.mm.utils.ConnectivityUtility;
import cn.mm.utils.Global;

/**
 * @ClassName ApplyGroup
 * @Description 审团申请
 */
public class ApplyGroup  extends HttpInvokeItem {
    public ApplyGroup(int group_id,int address_id, String userName, String ticket) {
        setCmd("APPLY_GROUP");
        setUserName(userName);
        setTicket(ticket);

        Payload mPayload = new Payload();
        mPayload.setParameter("address_id",address_id);
        mPayload.setParameter("group_id",group_id);
        mPayload.setParameter("appVersion", AppUtils.getVerName(Global.getContext()));
        mPayload.setParameter("network", ConnectivityUtility.getNetworkName(ConnectivityUtility.getNetWorkType(Global.getContext())));
        mPayload.setParameter("operDevice", Build.MODEL);
        mPayload.setParameter("operSystem",Build.VERSION.RELEASE);
        // appId is the project id looked up with argument 1, the same call that ApplyTrial and
        // CreateOrder make.
        mPayload.setParameter("appId", Project.getInstance().getProjectId(1));

        setPayload(mPayload);
    }
}
