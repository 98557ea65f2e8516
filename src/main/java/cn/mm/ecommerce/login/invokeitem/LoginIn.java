/*
 * Builds the login request for the UserLoginForCollection endpoint. It sends the credentials and
 * the cid argument under the key rid, plus a device profile read from the Activity while the
 * constructor runs.
 */
package cn.mm.ecommerce.login.invokeitem;

import android.app.Activity;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.ConnectivityUtility;

public class LoginIn extends HttpInvokeItem {

	public LoginIn(Activity context, String mobileNumber, String passWord,
			String cid) {
		String url = "UserLoginForCollection";

		setRelativeUrl(url);

		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("mobilePhone").value(mobileNumber);
		writer.name("userPwd").value(passWord);
		writer.name("rid").value(cid);
		// The app version is the fixed text 1.0 here, not the version read from the package.
		writer.name("appVersion").value("1.0");
		writer.name("equipmentType").value(android.os.Build.MODEL);
		// The numeric connection type is mapped to its name before sending, so the server receives
		// text.
		int state = ConnectivityUtility.getNetWorkType(context);
		String networkType = ConnectivityUtility.getNetworkName(state);

		writer.name("networkType").value(networkType);
		String appId = DeviceUtils.getDeviceId(context);
		writer.name("appId").value(appId);
		writer.endObject();

		String requestBody = writer.close();

		setRequestBody(requestBody);
	}
}
