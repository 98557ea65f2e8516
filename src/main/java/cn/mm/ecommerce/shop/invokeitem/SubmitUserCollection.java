/*
 * Sends the caller-supplied userCode and shopId as JSON to the submitUserCollection endpoint, with
 * no device-id fallback for an empty user code.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class SubmitUserCollection extends HttpInvokeItem {

	public SubmitUserCollection(String userCode,String shopId) {
		super();
		String relativeUrl = "submitUserCollection";
		setRelativeUrl(relativeUrl);
		JsonWriter writer=new JsonWriter();
		writer.beginObject();
		writer.name("userCode").value(userCode);
		writer.name("shopId").value(shopId);
		writer.endObject();
		setRequestBody(writer.close());
	}

}
