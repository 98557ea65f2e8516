/*
 * Describes a request to shop/getShopForPOI with a JSON body holding one poiId, and turns the
 * reply into a single Shop.
 */
package cn.mm.hkairport.map.invokeitem;

import cn.mm.hkairport.map.entity.Shop;
import cn.mm.lib.http.BaseInvokeItem;
import cn.mm.lib.http.data.CommonResult;
import cn.mm.lib.json.JsonUtility;
import cn.mm.json.JsonWriter;

import com.alibaba.fastjson.JSON;

/** 
 * <pre>
 * 	根据poi获取商户信息
 * </pre> 
 */
public class GetShopForPOI extends BaseInvokeItem<Shop> {

	public GetShopForPOI(String poiId) {
		String url = "shop/getShopForPOI";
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
		// A Shop is parsed only when the common result exists, its code is SHOPI000 and the raw
		// data is valid JSON. Any other reply yields null.
		if (commonResult != null && "SHOPI000".equals(commonResult.getReCode()) && JsonUtility.isJson(rawData)) {
			shop = JSON.parseObject(rawData, Shop.class);
		}
		return shop;
	}
}
