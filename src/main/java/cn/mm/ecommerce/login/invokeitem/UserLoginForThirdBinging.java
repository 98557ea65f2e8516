/*
 * Builds the UserLoginForThirdBinging request, which pairs a userId and busi with a phone number
 * and its validation code. It then adds the same device fields as UserLoginForThird.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.AppUtils;
import cn.mm.utils.ConnectivityUtility;
import cn.mm.utils.Global;

public class UserLoginForThirdBinging extends HttpInvokeItem {
	public UserLoginForThirdBinging(String userId, String busi,String mobilePhone,String validationCode) {
		String url = "UserLoginForThirdBinging";

		setRelativeUrl(url);		
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("userId").value(userId);
		writer.name("validationCode").value(validationCode);
		writer.name("mobilePhone").value(mobilePhone);
		writer.name("busi").value(busi);
		
		// Device details are read from the shared Context in Global while the constructor runs;
		// the caller does not pass them in.
		writer.name("appId").value(DeviceUtils.getDeviceId(Global.getContext()));
		writer.name("appVersion").value(AppUtils.getVerName(Global.getContext()));
		writer.name("rid").value(DeviceUtils.getUniquePsuedoID());
		writer.name("equipmentType").value(android.os.Build.MODEL);
		// Network type is sent as the name mapped from the numeric state.
		int state = ConnectivityUtility.getNetWorkType(Global.getContext());
		String networkType = ConnectivityUtility.getNetworkName(state);
		writer.name("networkType").value(networkType);
		writer.endObject();
		String requestBody = writer.close();
		setRequestBody(requestBody);
	}

}
