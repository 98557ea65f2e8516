/*
 * Builds a request that records a user's activity, posting a JSON body with the user code and
 * project id plus the app version, network name, device model and OS release read when the item is
 * constructed.
 */
package cn.mm.ecommerce.requestItem;

import android.os.Build;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.AppUtils;
import cn.mm.utils.ConnectivityUtility;
import cn.mm.utils.Global;

/**
 * @ClassName AddUserActive
 * @Description 记录用户活跃
 */
public class AddUserActive extends HttpInvokeItem {
    public AddUserActive(String usercode, String projectId) {
        String url = "addUserActive/1_0";
        setRelativeUrl(url);

        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(usercode);
        writer.name("projectId").value(projectId);
        writer.name("appVersion").value(AppUtils.getVerName(Global.getContext()));
        // The numeric network type is turned into a name before it is written, so the body carries
        // a string rather than the raw number.
        int type = ConnectivityUtility.getNetWorkType(Global.getContext());
        writer.name("network").value(ConnectivityUtility.getNetworkName(type));
        writer.name("operDevice").value(Build.MODEL);
        writer.name("operSystem").value(Build.VERSION.RELEASE);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
