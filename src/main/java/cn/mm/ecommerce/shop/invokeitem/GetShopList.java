/*
 * Builds a getShops request filtered by a shop type code, such as one from ShopType.getFormatType,
 * and by the building id read from Project at construction.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class GetShopList extends HttpInvokeItem {

	public GetShopList(int type) {
		super();
		String relativeUrl="getShops";
		
		JsonWriter writer=new JsonWriter();
		writer.beginObject();
		writer.name("shopType").value(type);
		writer.name("buildingId").value(Project.getInstance().getBuildingId());
		writer.endObject();
		setRequestBody(writer.close());
		setRelativeUrl(relativeUrl);
	}

}
