package com.lorravio.ble.locklogitem;

import android.common.http.HttpEngineCallback;
import android.common.http.HttpInvokeItem;
import android.common.xutlis.toastor.Toaster;
import android.content.Context;

import com.lorravio.R;
import com.lorravio.ble.locklogentity.QueryLockLogEntity;

import mm.core.config.CollaborationHeart;

public class Query {

    private Context mContext;

    public Query(Context c) {
        this.mContext = c;
    }

    public void query(QueryLockLogEntity queryEntity, final Callback callback) {
        QueryLockLogItem item = new QueryLockLogItem(queryEntity);
        CollaborationHeart.getGlobalEngine().invokeAsync(item, 3, new HttpEngineCallback() {
            @Override
            public void handleSuccess(HttpInvokeItem item, boolean iscache) {
                QueryLockLogItem.Result result = ((QueryLockLogItem) item).getOutput();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(HttpInvokeItem item, boolean iscache) {
                if (callback != null) {
                    callback.onFailure();
                    Toaster.toast(R.string.network_disable);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(QueryLockLogItem.Result resultList);
        void onFailure();
    }
}
