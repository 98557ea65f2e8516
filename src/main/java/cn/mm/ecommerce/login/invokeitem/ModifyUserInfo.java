/*
 * Builds a ModifyUserInfo request from a UserInfo. userCode is always sent, and rid comes from the
 * device's pseudo ID rather than from the caller. Each profile field is added only when
 * isNotNullString accepts it, so missing, blank or "null" values never appear as keys in the body.
 */
package cn.mm.ecommerce.login.invokeitem;

import android.text.TextUtils;

import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;

public class ModifyUserInfo extends HttpInvokeItem {
	public ModifyUserInfo(UserInfo userInfo, String cid) {
		String url = "ModifyUserInfo";
		setRelativeUrl(url);

		JsonWriter writer = new JsonWriter();

		writer.beginObject();
		writer.name("userCode").value(userInfo.getUserCode());
		// The empty-string prefix below turns a null rid into the text null instead of a JSON
		// null.
		String rid = DeviceUtils.getUniquePsuedoID();
		writer.name("rid").value("" + rid);
		// the cid argument is not sent; the client id is always empty
		String clientId = "";
		writer.name("cid").value("" + clientId);

		// Every optional field below follows this same guard, so a field whose value is missing is
		// simply absent from the JSON.
		if (isNotNullString(userInfo.getUserAlias()))
			writer.name("userAlias").value(userInfo.getUserAlias());
		if (isNotNullString(userInfo.getRealName()))
			writer.name("realName").value(userInfo.getRealName());
		if (isNotNullString(userInfo.getCardType()))
			writer.name("cardType").value(userInfo.getCardType());
		if (isNotNullString(userInfo.getCardNumber()))
			writer.name("cardNumber").value(userInfo.getCardNumber());
		if (isNotNullString(userInfo.getGender()))
			writer.name("gender").value(userInfo.getGender());
		// Birthday is also skipped when it equals the placeholder literal, so that placeholder
		// text is never sent as a date.
		if (isNotNullString(userInfo.getBirthday())&& !userInfo.getBirthday().equals("未填写"))
			writer.name("birthday").value(userInfo.getBirthday());
		if (isNotNullString(userInfo.getEmail()))
			writer.name("email").value(userInfo.getEmail());
		if (isNotNullString(userInfo.getMobilePhone()))
			writer.name("mobilePhone").value(userInfo.getMobilePhone());
		if (isNotNullString(userInfo.getHobby()))
			writer.name("hobby").value(userInfo.getHobby());
		if (isNotNullString(userInfo.getImageId()))
			writer.name("imageId").value(userInfo.getImageId());
		if (isNotNullString(userInfo.getCreateDate()))
			writer.name("createDate").value(userInfo.getCreateDate());
		if (isNotNullString(userInfo.getUpdateDate()))
			writer.name("updateDate").value(userInfo.getUpdateDate());
		if (isNotNullString(userInfo.getOrganizationId()))
			writer.name("organizationId").value(userInfo.getOrganizationId());
		if (isNotNullString(userInfo.getSign()))
			writer.name("sign").value(userInfo.getSign());
		if(isNotNullString(clientId))
			writer.name("cid").value(clientId);
		else
			writer.name("cid").value("");
		if (isNotNullString(userInfo.getBackGround()))
			writer.name("backGround").value(userInfo.getBackGround());
		
		
		writer.endObject();

		String requestBody = writer.close();

		setRequestBody(requestBody);
	}

	/**
	 * Returns true only for text that is non-null, non-empty and not the literal "null". For
	 * example, null, "" and "null" all give false, while "abc" gives true.
	 */
	private boolean isNotNullString(String str) {
		boolean isTrue = false;
		if (!TextUtils.isEmpty(str) && !str.equals("null"))
			isTrue = true;
		return isTrue;
	}
}
