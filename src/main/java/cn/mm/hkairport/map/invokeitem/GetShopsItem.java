/*
 * Requests shop/getShops with a poiId body and reduces the returned JSON array of shops to its
 * first entry.
 */
package cn.mm.hkairport.map.invokeitem;

import cn.mm.hkairport.map.entity.Shop;
import cn.mm.lib.http.BaseInvokeItem;
import cn.mm.lib.http.data.CommonResult;
import cn.mm.lib.json.JsonUtility;
import cn.mm.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/** 
 * <pre>
 * 根据poi_id获取商户信息
 * </pre> 
 */
public class GetShopsItem extends BaseInvokeItem<Shop> {
	public GetShopsItem(String poiId) {
		String url = "shop/getShops";
		setRelativeUrl(url);
		setMethod(1);
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("poiId").value(poiId);
		writer.endObject();
		setRequestBody(writer.close());
	}

	@Override
	protected Shop parseResult(String rawData) {
		Shop shop = null;
		CommonResult commonResult = getCommonResult();
		// Parsing runs only when the result code is SHOPI010 and the data is valid JSON. Otherwise
		// the method returns null.
		if (commonResult != null && "SHOPI010".equals(commonResult.getReCode()) && JsonUtility.isJson(rawData)) {
			JSONArray jsonArray = JSONArray.parseArray(rawData);
			// An empty array also yields null. Later entries are dropped, so a reply with three
			// shops gives back only the one at index 0.
			if (jsonArray.size() > 0) {
				shop = JSON.parseObject(jsonArray.get(0).toString(), Shop.class);
			}
		}
		return shop;
	}

}
