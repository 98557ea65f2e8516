/*
 * Sends a GetUserInfo request with userCode, optionally adding userInfoFlg, and parses the reply
 * into a UserInfo. A tag string, empty by default, can be stored and read back through its
 * accessors.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.login.UserInfo;

public class GetUserInfo extends BaseHttpInvokeItem<UserInfo> {
	private String tag ="" ;
	/** 
	* 获取用户详细信息
	* @param userInfoFlg 为true时在请求中加入userInfoFlg
	*/
	public GetUserInfo( String userCode, boolean userInfoFlg ) {
        String url = "GetUserInfo";
        setMethod(1);
        setRelativeUrl(url);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value( userCode );
        // When the flag is false the key is left out entirely rather than sent as false.
        if( userInfoFlg ){
        	jsonWriter.name("userInfoFlg").value( true );
        }
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    /**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
    protected UserInfo parseResult(String jsonObj) {
    	// Parsing depends on getCommonResult() from the base class; a failed result gives null
    	// instead of a UserInfo.
    	return getCommonResult().getSuccess() ? JSON.parseObject( jsonObj, UserInfo.class  ) : null;
    }
}
