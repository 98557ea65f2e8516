/*
 * Points a request at the AuthSignByAlipay endpoint; no request body is set.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;

public class AuthSignByAlipay extends HttpInvokeItem{
	public AuthSignByAlipay(){
		String mURL="AuthSignByAlipay";
		setRelativeUrl(mURL);
		
	}
}
