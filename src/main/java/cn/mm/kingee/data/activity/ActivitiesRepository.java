/*
 * Fetches recommended activities through HttpEngine.boss, converts the response body into Activity
 * models, and groups them two per HomeActivity for the callback. A load succeeds only when the
 * result code matches, the response reports success, and at least one activity is present. Every
 * other outcome, including network errors, ends in onDataNotAvailable. The callback may be null,
 * in which case results are dropped.
 */
package cn.mm.kingee.data.activity;

import android.support.annotation.NonNull;

import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.requestItem.GetRecommendActivitiesItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.utils.Global;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ActivitiesRepository implements ActivitiesDataSource {
    @Override
    public void loadActivities(@NonNull final LoadActivitiesCallback callback) {
        GetRecommendActivitiesItem getRecommendActivitiesItem = new GetRecommendActivitiesItem(Global.getContext(), 0, 1, 1);
        HttpEngine.boss(this, getRecommendActivitiesItem, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromBoss(s);
                // Any other result code is reported as no data.
                if ("SHOPACT100".equals(bossResponse.getReCode())) {
                    List<HomeActivity> activityList = new ArrayList<>();
                    // A matching code without success leaves the list empty, which is then
                    // reported as no data.
                    if(bossResponse.isSuccess()){
                        String json = bossResponse.getContext();
                        // The anonymous TypeToken subclass keeps the generic List<Activity> type
                        // so Gson can deserialize it.
                        Type listType = new TypeToken<List<Activity> >(){
                        }.getType();
                        List<Activity> tempList = Convert.fromJson(json, listType);
                        // group activities in pairs
                        for (int i = 0; i < tempList.size(); i += 2) {
                            // Five activities give three HomeActivity entries holding 2, 2 and 1
                            // items, with the odd last one alone.
                            List<Activity> modelList = new ArrayList<>();
                            modelList.add(tempList.get(i));
                            if ((i + 1) < tempList.size()) {
                                modelList.add(tempList.get(i + 1));
                            }
                            HomeActivity activity = new HomeActivity();
                            activity.setActivities(modelList);
                            activityList.add(activity);
                        }
                    }
                    if (callback != null) {
                        if (activityList.size() == 0) {
                            callback.onDataNotAvailable();
                        } else {
                            callback.onActivitiesLoaded(activityList);
                        }
                    }
                } else if (callback != null) {
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The parent onError runs before the callback is told there is no data.
                super.onError(call, response, e);
                if(callback != null) {
                    callback.onDataNotAvailable();
                }
            }
        });
    }
}
