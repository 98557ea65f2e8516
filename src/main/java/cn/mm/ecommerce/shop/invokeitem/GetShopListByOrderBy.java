/*
 * Builds a sorted getShops request whose JSON body varies with the sort code and the floor choice,
 * always ending with shopType and buildingId.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;

public class GetShopListByOrderBy extends HttpInvokeItem {

	public GetShopListByOrderBy(int type,int orderby,String floorId,double x,double y) {
		super();
		String relativeUrl="getShops";

        JsonWriter writer=new JsonWriter();
        writer.beginObject();
        writer.name("orderby").value(orderby);
        // The floorId key is left out only for the literal "all", so no floor is sent in that
        // case.
        if(!"all".equals(floorId))
            writer.name("floorId").value(floorId);
        //距离排序时需要坐标
        if(orderby==1){
            writer.name("x").value(x);
            writer.name("y").value(y);
        }
        writer.name("shopType").value(type);
        writer.name("buildingId").value(Project.getInstance().getBuildingId());
        writer.endObject();
        setRequestBody(writer.close());

		setRelativeUrl(relativeUrl);
	}

}
