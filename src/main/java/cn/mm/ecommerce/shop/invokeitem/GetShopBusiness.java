/*
 * Builds the getBrandBusiness request, whose JSON body holds a single projectId field.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetShopBusiness extends HttpInvokeItem {

	public GetShopBusiness() {
		super();
		String relativeUrl="getBrandBusiness";
		
		JsonWriter jsonWriter=new JsonWriter();
		jsonWriter.beginObject();
		// 项目Id
		jsonWriter.name("projectId").value("PROJECT158CE494A1B");
		jsonWriter.endObject();
		
		setRequestBody(jsonWriter.close());
		setRelativeUrl(relativeUrl);
	}
}
