/*
 * Builds the getShopInfo request for one shop. The JSON body carries shopId and a userCode that
 * identifies either the stored user or the device.
 */
package cn.mm.ecommerce.shop.invokeitem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

/**
 * 获取商家详情信息
 *
 */
public class GetShopDetail extends HttpInvokeItem {

	public GetShopDetail(String shopId) {
		super();
		String relativeUrl="getShopInfo";
		
		JsonWriter jsonWriter=new JsonWriter();
		jsonWriter.beginObject();
		jsonWriter.name("shopId").value(shopId);
		// Reading with "" as the default sends a missing key down the same device-id path as an
		// empty stored value.
		String userCode=Prefs.with(Global.getContext()).read("user_code", "");
		if (TextUtils.isEmpty(userCode)) {
			jsonWriter.name("userCode").value(DeviceUtils.getDeviceId(Global.getContext()));
		}else {
			jsonWriter.name("userCode").value(userCode);
		}
		jsonWriter.endObject();
		
		setRequestBody(jsonWriter.close());
		setRelativeUrl(relativeUrl);
	}

}
