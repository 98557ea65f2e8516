/*
 * Sends the caller-supplied userCode and shopId to submitUserPraise, using the same body shape as
 * SubmitUserCollection, with no fallback for an empty user code.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class SubmitUserPraise extends HttpInvokeItem {

	public SubmitUserPraise(String userCode,String shopId) {
		super();
		String relativeUrl = "submitUserPraise";
		setRelativeUrl(relativeUrl);
		JsonWriter writer=new JsonWriter();
		writer.beginObject();
		writer.name("userCode").value(userCode);
		writer.name("shopId").value(shopId);
		writer.endObject();
		setRequestBody(writer.close());
	}

}
