/*
 * Builds the UserLoginForThird request. It sends the busi value and userId from the caller, plus
 * the device ID, version name, pseudo ID as rid, model and network name, all read through the
 * shared Context in Global.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.AppUtils;
import cn.mm.utils.ConnectivityUtility;
import cn.mm.utils.Global;

public class UserLoginForThird extends HttpInvokeItem {
	public UserLoginForThird(String userId, String busi) {
		String url = "UserLoginForThird";

		setRelativeUrl(url);		
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("busi").value(busi);
		writer.name("userId").value(userId);
		writer.name("appId").value(DeviceUtils.getDeviceId(Global.getContext()));
		writer.name("appVersion").value(AppUtils.getVerName(Global.getContext()));
		writer.name("rid").value(DeviceUtils.getUniquePsuedoID());
		writer.name("equipmentType").value(android.os.Build.MODEL);
		// The numeric network type from ConnectivityUtility is turned into its name, so the body
		// carries text rather than a number.
		int state = ConnectivityUtility.getNetWorkType(Global.getContext());
		String networkType = ConnectivityUtility.getNetworkName(state);
		writer.name("networkType").value(networkType);
		writer.endObject();
		String requestBody = writer.close();
		setRequestBody(requestBody);
	}

}
