/*
 * Builds the GetFloorByBuilding request, whose JSON body carries only the building id read from
 * the Project singleton at construction time.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class GetFloorByBuilding extends HttpInvokeItem {

	public GetFloorByBuilding() {
		super();
		String relativeUrl="GetFloorByBuilding";
		
		JsonWriter jsonWriter=new JsonWriter();
		jsonWriter.beginObject();
		// 楼宇Id
		jsonWriter.name("buildingId").value(Project.getInstance().getBuildingId());
		jsonWriter.endObject();
		
		setRequestBody(jsonWriter.close());
		setRelativeUrl(relativeUrl);
	}

}
