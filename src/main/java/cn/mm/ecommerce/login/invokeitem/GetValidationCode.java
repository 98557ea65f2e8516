/*
 * Builds a GetValidationCode request whose JSON body holds only the phone number, under the key
 * mobilePhone.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetValidationCode extends HttpInvokeItem {
	public GetValidationCode(String phoneNo) {
		String relativeUrl = "GetValidationCode";
		setRelativeUrl(relativeUrl);
		JsonWriter jsonWriter = new JsonWriter();
		jsonWriter.beginObject();
		jsonWriter.name("mobilePhone").value(phoneNo);
		jsonWriter.endObject();
		// close() yields the finished JSON text, which becomes the request body.
		String requestBody = jsonWriter.close();
		setRequestBody(requestBody);
	}
}
