/*
 * Sets only the getShopRecommends relative URL, with no request body set here.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;

public class GetRecommendShops extends HttpInvokeItem {

	public GetRecommendShops() {
		super();
		String relativeUrl = "getShopRecommends";
		setRelativeUrl(relativeUrl);
	}

}
