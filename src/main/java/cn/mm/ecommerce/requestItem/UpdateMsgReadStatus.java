/*
 * Builds a request to msg/updateMsgReadStatus/1_0 that posts a JSON object holding only the given
 * user code.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class UpdateMsgReadStatus extends HttpInvokeItem {

	public UpdateMsgReadStatus(String userCode) {
		String url = "msg/updateMsgReadStatus/1_0";

		setRelativeUrl(url);

		JsonWriter jsonWriter = new JsonWriter();
		jsonWriter.beginObject();
		jsonWriter.name("userCode").value(userCode);
		jsonWriter.endObject();
		setRequestBody(jsonWriter.close());
	}

}
