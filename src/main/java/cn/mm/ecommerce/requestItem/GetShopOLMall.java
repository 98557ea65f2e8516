/*
 * Points the request at king88/getShopOLMall without setting any body or payload.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

public class GetShopOLMall extends HttpInvokeItem {
    public GetShopOLMall() {
        String url = "king88/getShopOLMall";
        setRelativeUrl(url);
    }
}
