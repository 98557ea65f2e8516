/*
 * Builds a request for the relative URL lock/applyKeyForOwner whose body is the given key-apply
 * object serialized to JSON by fastjson, and returns the response string unparsed.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.ONCPKeyApplyVO;

public class ApplyKeyItem extends BaseHttpInvokeItem<String> {

   public ApplyKeyItem( ONCPKeyApplyVO onpckeyApplyVO) {
        String url = "lock/applyKeyForOwner";
        setRelativeUrl(url);
        setMethod(1);

            String requestStr = JSON.toJSONString(onpckeyApplyVO);
            setRequestBody(requestStr);

        setEntryRequired(false);
    }

    @Override
    protected String parseResult(String jsonObj) {
            return jsonObj;
    }

}
