/*
 * Requests the king88 integral stocks endpoint with a fixed body and takes no caller arguments.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;

public class GetAllMemberIntegral extends HttpInvokeItem {
    public GetAllMemberIntegral() {
        String url = "king88/getintegralStocksAsJson";
        setRelativeUrl(url);
        String jsonString = "";
        setRequestBody(jsonString);

    }
}
