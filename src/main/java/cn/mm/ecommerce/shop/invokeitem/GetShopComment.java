/*
 * Builds the getShopComment request for one shop, sending the given shopId and the stored user
 * code as JSON.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.lib.Global;
import cn.mm.utils.Prefs;

/**
 * 获取商家评论
 *
 */
public class GetShopComment extends HttpInvokeItem {

	public GetShopComment(String shopId) {
		super();
		String relativeUrl="getShopComment";
		
		JsonWriter jsonWriter=new JsonWriter();
		jsonWriter.beginObject();
		jsonWriter.name("shopId").value(shopId);
		// Unlike GetShopDetail, there is no device-id fallback here: whatever is read under
		// "user_code" is sent as is.
		jsonWriter.name("userCode").value(Prefs.with(Global.getContext()).read("user_code"));
		jsonWriter.endObject();
		
		setRequestBody(jsonWriter.close());
		setRelativeUrl(relativeUrl);
	}
}
