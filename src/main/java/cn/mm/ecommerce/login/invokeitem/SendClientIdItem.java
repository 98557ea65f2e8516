/*
 * Reuses the ModifyUserInfo endpoint to send just three fields, userCode, rid and cid. All three
 * are taken from the arguments with no empty or null checks.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class SendClientIdItem  extends HttpInvokeItem{

	public SendClientIdItem(String userCode, String cid,String rid) {
		String url = "ModifyUserInfo";
		setRelativeUrl(url);
		
		JsonWriter writer = new JsonWriter();

		writer.beginObject();
		writer.name("userCode").value(userCode);
		writer.name("rid").value(rid);
		writer.name("cid").value(cid);
		writer.endObject();

		String requestBody = writer.close();

		setRequestBody(requestBody);
	}

}
