/*
 * Builds the UserRegistrationForThird request. It sends the userId paired with the busi argument,
 * the chosen password and phone, then the same four registration app and device fields as plain
 * registration.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.ecommerce.login.datamodel.RegisterItem;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Global;

public class RegisterForThird extends HttpInvokeItem {
	public RegisterForThird(RegisterItem item,String busi) {
		String relativeUrl = "UserRegistrationForThird";
		setRelativeUrl(relativeUrl);

		JsonWriter jsonWriter = new JsonWriter();

		jsonWriter.beginObject();
		// Unlike plain registration, no validation code or cid is sent; the account is identified
		// by userId together with busi.
		jsonWriter.name("userId").value(item.getUserId());
		jsonWriter.name("busi").value(busi);
		jsonWriter.name("userPwd").value(item.getUserPwd());
		jsonWriter.name("mobilePhone").value(item.getMobilePhone());
		jsonWriter.name("regAppId").value(Project.getInstance().getProjectId(1));
		jsonWriter.name("regAppVer").value(AppUtils.getVerName(Global.getContext()));
		jsonWriter.name("regDevice").value(android.os.Build.MODEL);
		jsonWriter.name("regDeviceVer").value(android.os.Build.VERSION.RELEASE);
		jsonWriter.endObject();

		String requestBody = jsonWriter.close();

		setRequestBody(requestBody);
	}
}
