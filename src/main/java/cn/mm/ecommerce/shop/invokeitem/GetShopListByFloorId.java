/*
 * Builds a getShops request narrowed to one floor. The JSON body holds floorId, shopType,
 * buildingId and an optional sort code.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class GetShopListByFloorId extends HttpInvokeItem {

	public GetShopListByFloorId(int type,String floorId,int orderType) {
		super();
		String relativeUrl="getShops";

        JsonWriter writer=new JsonWriter();
        writer.beginObject();
        // Only sort codes 0 and 1 are sent; any other value, e.g. 2 or -1, leaves out the orderby
        // key entirely.
        if(orderType == 0 || orderType == 1)
              writer.name("orderby").value(orderType);
        writer.name("floorId").value(floorId);
        writer.name("shopType").value(type);
        writer.name("buildingId").value(Project.getInstance().getBuildingId());
        writer.endObject();
        setRequestBody(writer.close());

		setRelativeUrl(relativeUrl);
	}

}
