/*
 * Posts a list of keys to lock/sendKeyOwnerForUser, turning the whole list into one JSON string
 * with Convert.toJson.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpInvokeItem;

import java.util.List;

import tools.BeaconKey;

public class SendKeyOwnerForUser extends HttpInvokeItem {

    public SendKeyOwnerForUser(List<BeaconKey> jsons) {
        setRelativeUrl("lock/sendKeyOwnerForUser");

        // 请求参数
        String json = Convert.toJson(jsons);
        setRequestBody(json);
    }

}
