/*
 * Builds a UserRegistration request from a RegisterItem, sending the password, mobile phone,
 * validation code and cid, and returns the response string unparsed.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.text.TextUtils;

import com.lorravio.login.datamodel.RegisterItem;

public class Register extends BaseHttpInvokeItem<String> {

	public Register(RegisterItem info) {
		String url = "UserRegistration";
		setMethod(1);
		setRelativeUrl(url);
		setEntryRequired(false);
		JsonWriter jsonWriter = new JsonWriter();
		jsonWriter.beginObject();
		jsonWriter.name("userPwd").value(info.getUserPwd());
		jsonWriter.name("mobilePhone").value(info.getMobilePhone());
		jsonWriter.name("validationCode").value(info.getValidationCode());
		jsonWriter.name("cid").value(info.getCid());
		// 授权帐号
		if (!TextUtils.isEmpty(info.getAuthorizedCode())) {
			jsonWriter.name("authorizedCode").value(info.getAuthorizedCode());
		}
		jsonWriter.endObject();

		String requestStr = jsonWriter.close();

		setRequestBody(requestStr);
	}

	@Override
	protected String parseResult(String jsonObj) {
		return jsonObj;
	}

}
