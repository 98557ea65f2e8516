/*
 * Requests services/selectShopPrePush for one building id and parses the reply's data field into a
 * list of PreferentialPushEntity.
 */
package cn.mm.hkairport.map.invokeitem;

import cn.mm.hkairport.map.entity.PreferentialPushEntity;
import cn.mm.lib.http.BaseInvokeItem;
import cn.mm.lib.json.JsonUtility;
import cn.mm.json.JsonWriter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 获取商户优惠活动
 * </pre>
 */
public class PreferentialPushItem extends BaseInvokeItem<List<PreferentialPushEntity>> {

	public PreferentialPushItem(String buildingId) {
		String url = "services/selectShopPrePush";
		setMethod(1);
		setRelativeUrl(url);

		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("buildingId").value(buildingId);
		writer.endObject();
		String rawData = writer.close();
		setRequestBody(rawData);
	}

	@Override
	protected List<PreferentialPushEntity> parseResult(String rawData) {
		List<PreferentialPushEntity> shops;
		// When the common result reports failure, an empty list is returned rather than null.
		if (getCommonResult().getSuccess()) {
			// The list sits under the data key of the raw JSON object, not at its top level.
			String shopsJson = JsonUtility.parseJsonObject(rawData).optString("data");
			shops = JSON.parseArray(shopsJson, PreferentialPushEntity.class);
		} else {
			shops = new ArrayList<>();
		}

		return shops;
	}
}
