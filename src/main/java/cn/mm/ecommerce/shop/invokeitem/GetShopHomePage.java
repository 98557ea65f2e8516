/*
 * Sets only the getBrandHomePage relative URL, with no request body set here.
 */
package cn.mm.ecommerce.shop.invokeitem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * 获取品牌首页信息
 *
 */
public class GetShopHomePage extends HttpInvokeItem {

	public GetShopHomePage() {
		super();
		String relativeUrl="getBrandHomePage";
		setRelativeUrl(relativeUrl);
	}
}
