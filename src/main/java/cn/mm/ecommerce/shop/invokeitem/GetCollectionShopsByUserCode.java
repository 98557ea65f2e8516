/*
 * Builds the getCollectionShopsByUserCode request, whose JSON body has a single userCode field.
 */
package cn.mm.ecommerce.shop.invokeitem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class GetCollectionShopsByUserCode extends HttpInvokeItem {

	public GetCollectionShopsByUserCode() {
		super();
		String relativeUrl = "getCollectionShopsByUserCode";
		setRelativeUrl(relativeUrl);
		
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		String userCode=Prefs.with(Global.getContext()).read("user_code");
		// When no user code is stored, the device id from DeviceUtils is sent under userCode
		// instead, so the request is keyed by the device.
		if (TextUtils.isEmpty(userCode)) {
			writer.name("userCode").value(DeviceUtils.getDeviceId(Global.getContext()));
		}else {
			writer.name("userCode").value(userCode);
		}
		writer.endObject();
		setRequestBody(writer.close());
	}

}
