/*
 * Builds the UserRegistration request from a RegisterItem. It sends the password, phone,
 * validation code and cid, an optional authorized code, and the registration app and device
 * details.
 */
package cn.mm.ecommerce.login.invokeitem;

import android.text.TextUtils;

import cn.mm.ecommerce.login.datamodel.RegisterItem;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Global;

public class Register extends HttpInvokeItem {
	public Register(RegisterItem item) {
		String relativeUrl = "UserRegistration";
		setRelativeUrl(relativeUrl);

		JsonWriter jsonWriter = new JsonWriter();

		jsonWriter.beginObject();
		jsonWriter.name("userPwd").value(item.getUserPwd());
		jsonWriter.name("mobilePhone").value(item.getMobilePhone());
		jsonWriter.name("validationCode").value(item.getValidationCode());
		jsonWriter.name("cid").value(item.getCid());
		// Only the authorizedCode line depends on this check; the four reg fields below are
		// written in every case despite their indent.
		if(!TextUtils.isEmpty(item.getAuthorizedCode()))
			jsonWriter.name("authorizedCode").value(item.getAuthorizedCode());
			// The project id is looked up on the Project singleton with argument 1, and the
			// version name is read through Global's Context.
			jsonWriter.name("regAppId").value(Project.getInstance().getProjectId(1));
			jsonWriter.name("regAppVer").value(AppUtils.getVerName(Global.getContext()));
			jsonWriter.name("regDevice").value(android.os.Build.MODEL);
			jsonWriter.name("regDeviceVer").value(android.os.Build.VERSION.RELEASE);
		jsonWriter.endObject();

		String requestBody = jsonWriter.close();

		setRequestBody(requestBody);
	}
}
