/*
 * Sends the same body to the same relative URL as GetCurrentMapVersionItem, but fastjson then
 * turns the response JSON into a MapVersionData object.
 */
package com.milatro.maps.invokeitem;

import cn.mm.lib.http.BaseInvokeItem;
import cn.mm.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.milatro.maps.datamodel.MapVersionData;

/**
 * 获取某建筑最新版本号
 */
public class GetMapVersionItem extends BaseInvokeItem<MapVersionData> {

	/**
	 * 获取某建筑最新版本号
	 * @param buidingId 建筑ID
	 */
	public GetMapVersionItem(String buidingId) {
		final String REL_URL = "GetCurrentMapVersion";
		
		setMethod(1);
		setRelativeUrl(REL_URL);
		
		JsonWriter jw = new JsonWriter();
		jw.beginObject();
		jw.name("buildingId").value(buidingId);
		jw.endObject();
		setRequestBody(jw.close());
	}

	@Override
	protected MapVersionData parseResult(String context) {
		// Fields are matched onto MapVersionData by name.
		return JSON.parseObject(context, MapVersionData.class);
	}
}
