/*
 * Sends the whole account object to RecoverPassword, serialized to JSON by Convert.toJson instead
 * of being written field by field.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpInvokeItem;

public class RecoverPassword extends HttpInvokeItem{
	public RecoverPassword(OAccountVO oAccountVO){
		setRelativeUrl("RecoverPassword");
		String requestBody=Convert.toJson(oAccountVO);
		setRequestBody(requestBody);
	}
}
