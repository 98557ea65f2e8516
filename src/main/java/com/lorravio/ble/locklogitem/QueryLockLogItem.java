package com.lorravio.ble.locklogitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.http.data.NpResponse;
import android.common.json.JsonWriter;

import com.lorravio.ble.locklogentity.QueryLockLogEntity;
import com.lorravio.ble.locklogentity.QueryLockLogResult;

import java.util.List;

/**
 * 从服务器查询开锁记录
 */
public class QueryLockLogItem extends BaseHttpInvokeItem<QueryLockLogItem.Result> {

    public QueryLockLogItem(QueryLockLogEntity queryEntity) {
        String url = "/lock/queryOpenLockLog";
        setMethod(1);
        setRelativeUrl(url);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(queryEntity.getUserCode());
        jsonWriter.name("openDateQry").value(queryEntity.getOpenDateQry());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected QueryLockLogItem.Result parseResult(String json) {
        QueryLockLogItem.Result result = new QueryLockLogItem.Result();
        NpResponse npResponse = getCommonResult();
        result.setReCode(npResponse.getReCode());
        result.setSuccess(npResponse.getSuccess());
        result.setContext(npResponse.getContext());

        List<QueryLockLogResult> resultList = QueryLockLogResult.parseResult(json);
        result.setQueryResultList(resultList);
        return result;
    }

    public QueryLockLogItem.Result getOutput() {
        return getResultObject();
    }

    public class Result {
        private Boolean success;
        private String reCode;
        private String context;
        private List<QueryLockLogResult> queryResultList;

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public String getReCode() {
            return reCode;
        }

        public void setReCode(String reCode) {
            this.reCode = reCode;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public List<QueryLockLogResult> getQueryResultList() {
            return queryResultList;
        }

        public void setQueryResultList(List<QueryLockLogResult> queryResultList) {
            this.queryResultList = queryResultList;
        }
    }
}
