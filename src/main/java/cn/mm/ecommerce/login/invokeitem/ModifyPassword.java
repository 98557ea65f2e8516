/*
 * Builds a ModifyPassword request whose JSON fields userCode, password and newPassword carry the
 * user code, the current password and the new one.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class ModifyPassword extends HttpInvokeItem {
	public ModifyPassword(String mcode, String password, String newpwd) {
		setRelativeUrl("ModifyPassword");
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("userCode").value(mcode);
		writer.name("password").value(password);
		
		writer.name("newPassword").value(newpwd);
		
		writer.endObject();
		setRequestBody(writer.close());
	}

}
