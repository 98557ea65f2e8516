/*
 * Builds an HTTP call to the relative path lock/applyKeyForOwner whose request body is the given
 * key application object serialized to JSON by fastjson.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;

import com.alibaba.fastjson.JSON;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;

public class ApplyKeyItem extends HttpInvokeItem {

    public ApplyKeyItem(ONCPKeyApplyVO ownerAllroom) {
        String cmd = "lock/applyKeyForOwner";
        setRelativeUrl(cmd);
        String json = JSON.toJSONString(ownerAllroom);
        setRequestBody(json);
    }
}
