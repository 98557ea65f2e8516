/*
 * Logs in with a phone number and password and builds a LoginInResult from the common response.
 * The body also carries device details: Build.MODEL, the network type, a device id and the fixed
 * app version 1.0. parseResult always copies the response code and success flag. It then parses
 * the body as LoginInData only when the code is AUTH001, and for any other code it keeps the
 * response context as the prompt.
 */
package com.lorravio.invokeitem;

import android.app.Activity;
import android.common.http.BaseHttpInvokeItem;
import android.common.http.data.NpResponse;
import android.common.json.JsonWriter;
import android.common.parameter.ConnectivityUtility;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.LoginInData;
import com.lorravio.datamodel.LoginInResult;

import mm.core.utils.GeneralUtility;

public class LoginIn extends BaseHttpInvokeItem<LoginInResult> {

	public LoginIn(Activity activity, String mobilePhone, String userPwd,String rid){
		String url="UserLoginForLock";
		setMethod(1);
		setRelativeUrl(url);
		setIsCareErrorCode(false);
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("mobilePhone").value(mobilePhone);
		writer.name("userPwd").value(userPwd);
		writer.name("rid").value(rid);
		writer.name("appVersion").value("1.0");
		writer.name("equipmentType").value(Build.MODEL);
		// The network type value is converted to text with String.valueOf before it is written.
		writer.name("networkType").value(String.valueOf(ConnectivityUtility.getNetWorkType(activity)));
		writer.name("appId").value(GeneralUtility.getDeviceId(activity));
		writer.endObject();
		setRequestBody(writer.close());
	}
	
	@Override
	protected LoginInResult parseResult(String context) {
		LoginInResult loginInResult = new LoginInResult();
		NpResponse npResponse = getCommonResult();
		loginInResult.setReCode(npResponse.getReCode());
		loginInResult.setSuccess(npResponse.getSuccess());
		// Example: reCode AUTH001 gives a result with context set and no prompt. Any other reCode,
		// including null, gives the prompt from npResponse.getContext() and leaves context unset.
		if("AUTH001".equals(npResponse.getReCode())){
			loginInResult.setContext(JSON.parseObject(context, LoginInData.class));
		}else{
			loginInResult.setPrompt(npResponse.getContext());
		}
		return loginInResult;	
	}
	
}
