/*
 * Sends the same JSON body as the GetUserInfo request, but to the GetUserInfoRemark endpoint:
 * userCode from the phone number, plus userInfoFlg true only when asked.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetUserInfoRemark extends HttpInvokeItem{
	
	/**
	 * Never included in the request body; it holds whatever setTag last stored and starts as an
	 * empty string.
	 */
	private String tag = "";
	
	public GetUserInfoRemark(String mobilePhone,boolean userInfoFlg){
		String mURL="GetUserInfoRemark";
		setRelativeUrl(mURL);
		JsonWriter writer=new JsonWriter();
		writer.beginObject();
		writer.name("userCode").value(mobilePhone);
		if(userInfoFlg){
			writer.name("userInfoFlg").value(true);
		}
		writer.endObject();
		setRequestBody(writer.close());
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	} 
}
