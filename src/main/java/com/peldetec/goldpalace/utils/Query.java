/*
 * Fetches lock-opening records. query wraps the entity in a QueryLockLogItem, sends it with
 * HttpEngine.boss, and the JsonBossCallback decodes the reply into a list of QueryLockLogResult.
 * Results and failures go to the optional Callback; with a null callback the request still runs
 * but nobody hears the outcome.
 */
package com.peldetec.goldpalace.utils;

import android.content.Context;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.datamodel.QueryLockLogEntity;
import com.peldetec.goldpalace.datamodel.QueryLockLogResult;
import com.peldetec.goldpalace.invokeItem.QueryLockLogItem;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Query {

    private Context mContext;

    public Query(Context c) {
        this.mContext = c;
    }

    public void query(QueryLockLogEntity queryEntity, final Callback callback) {
        QueryLockLogItem item = new QueryLockLogItem(queryEntity);
        HttpEngine.boss(mContext, item, new JsonBossCallback<List<QueryLockLogResult>>() {
            @Override
            public void onSuccess(List<QueryLockLogResult> result, Call call, Response response) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base class's error handling runs before the caller is told.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onFailure();
                    // The network_disable toast shows only when a callback was given, so a query
                    // with a null callback fails without any message.
                    Toaster.toast(R.string.network_disable);
                }
            }
        });
    }

    /**
     * onSuccess receives the decoded list as given; onFailure carries no detail, since the
     * exception stays in onError.
     */
    public interface Callback {
        void onSuccess(List<QueryLockLogResult> resultList);
        void onFailure();
    }
}
