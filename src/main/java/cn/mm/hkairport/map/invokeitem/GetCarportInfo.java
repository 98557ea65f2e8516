/*
 * Builds an HTTP call to the getCarportInfo/1_0 endpoint. Its JSON body is a single floorId field
 * holding the constructor's flooId argument.
 */
package cn.mm.hkairport.map.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * <pre>
 * 车位信息
 * </pre>
 */
public class GetCarportInfo extends HttpInvokeItem {
	public GetCarportInfo(String flooId) {
		String url = "getCarportInfo/1_0";
		setRelativeUrl(url);
		JsonWriter j = new JsonWriter();
		j.beginObject();
		j.name("floorId").value(flooId);
		j.endObject();
		setRequestBody(j.close());
	}
}
