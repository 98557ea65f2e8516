/*
 * Builds a GetUserInfo request whose JSON body carries the phone number as userCode and, only when
 * the flag is true, userInfoFlg set to true; with false the key is left out instead of being sent
 * as false.
 */
package cn.mm.ecommerce.login.invokeitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetUserInfo extends HttpInvokeItem{
	
	/**
	 * Not read by the constructor and not part of the body; it stays empty until setTag is called.
	 */
	private String tag = "";
	
	public GetUserInfo(String mobilePhone,boolean userInfoFlg){
		String mURL="GetUserInfo";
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
