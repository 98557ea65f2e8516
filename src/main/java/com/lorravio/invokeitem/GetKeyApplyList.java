/*
 * Lists the key applications made by the current user and parses the reply into ONCPKeyApplyVO
 * records.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.common.utils.ConfigurationUtils;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.ONCPKeyApplyVO;

import java.util.List;

/**
 * 获取我的申请列表
 */
public class GetKeyApplyList extends BaseHttpInvokeItem<List<ONCPKeyApplyVO>>{

    public GetKeyApplyList() {
        setRelativeUrl("lock/getKeyApplyList");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        // The user code is read once, when the item is built, so an item built before a change of
        // user still sends the earlier code.
        jsonWriter.name("applyUserCode").value(ConfigurationUtils.getUserCode());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected List<ONCPKeyApplyVO> parseResult(String context) {
        return JSON.parseArray(context, ONCPKeyApplyVO.class);
    }
}
