/*
 * Builds an HTTP call to lock/checkAuthCode with a JSON body that pairs the mobile phone number
 * with the authorization code the user typed in, under mobilePhone and authorizedCode.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class CheckAuthCode extends HttpInvokeItem {

    public CheckAuthCode(String phoneNum, String inputAuthCode) {
        // 接口相对地址
        setRelativeUrl("lock/checkAuthCode");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("mobilePhone").value(phoneNum);
        jw.name("authorizedCode").value(inputAuthCode);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
