/*
 * Fetches daily audio-visual data over HTTP through HttpEngine.king88 and turns each reply into
 * DataSource callbacks. Each method builds a request item, sends it, and checks the reply code;
 * only KING88100 counts as success, and then the parsed content goes to the loaded callback. The
 * list call parses a paged response and reads the list from its context. The single-entry calls
 * parse one DailyAV, either from the reply's context or through a typed JSON callback.
 */
package cn.mm.ecommerce.dailyav;

import android.support.annotation.NonNull;

import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.ecommerce.dailyav.requestitem.GetDailyAV;
import cn.mm.ecommerce.dailyav.requestitem.GetDailyAVs;
import cn.mm.ecommerce.dailyav.requestitem.GetNewDailyAV;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.network.KingPageResponse;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取每日视听的数据仓库
 */
public class DailyAVRepository implements DailyAVDataSource {

    @Override
    public void loadDailyAVs(@NonNull final LoadDailyAVsCallback callback) {
        GetDailyAVs item = new GetDailyAVs();
        // The callback receives the raw body string and parses it itself.
        HttpEngine.king88(this, item, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build a
                // KingPageResponse holding DailyAV elements rather than untyped maps.
                Type type = new TypeToken<KingPageResponse<DailyAV>>() {
                }.getType();
                KingPageResponse<DailyAV> kingPageResponse =
                        Convert.fromJson(s, type);
                // getContext() is read before the code check; a response without a context
                // yields a null list.
                List<DailyAV> av = kingPageResponse.getContext() != null
                        ? kingPageResponse.getContext().getData() : null;
                if (callback != null) {
                    // Success needs both the KING88100 code and a non-null list; an empty list
                    // still counts as loaded.
                    if ("KING88100".equals(kingPageResponse.getReCode()) && av != null) {
                        callback.onDailyAVsLoaded(av);
                    } else {
                        callback.onDataNotAvailable();
                    }
                }
            }

            // Only the base handling runs here, so the caller's callback hears nothing when the
            // list request fails.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void getDailyAV(@NonNull final GetDailyAVCallback callback) {
        GetNewDailyAV item = new GetNewDailyAV();
        HttpEngine.king88(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is parsed as a BossResponse, and its context is then given to a second
                // JSON parse into DailyAV.
                BossResponse tasksResponse = Convert.fromBoss(s);
                String reCode = tasksResponse.getReCode();
                // A non-success code reports no data at once, before any content is parsed.
                if (!"KING88100".equals(reCode)) {
                    callback.onDataNotAvailable();
                } else {
                    DailyAV av = Convert.fromJson(tasksResponse.getContext(), DailyAV.class);

                    if (callback != null) {
                        // Inside this branch the code is already KING88100, so the outcome depends
                        // on whether parsing produced a non-null entry.
                        if ("KING88100".equals(tasksResponse.getReCode()) && av != null) {
                            callback.onDailyAVLoaded(av);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Unlike the list request, a failed call here also reports no data.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onDataNotAvailable();
                }
            }
        });
    }

    @Override
    public void getDailyAV(int id, @NonNull final GetDailyAVCallback callback) {
        GetDailyAV item = new GetDailyAV(id);
        // JsonBossCallback hands over an already typed DailyAV, and the reply code is read from
        // getBossResponse on the same callback.
        HttpEngine.king88(this, item, new JsonBossCallback<DailyAV>() {
            @Override
            public void onSuccess(DailyAV dailyAV, Call call, Response response) {
                String reCode = getBossResponse().getReCode();
                if ("KING88100".equals(reCode)) {
                    if(dailyAV != null) {
                        if(callback != null) {
                            callback.onDailyAVLoaded(dailyAV);
                        }
                    } else {
                        if(dailyAV != null) callback.onDataNotAvailable();
                    }
                } else {
                    // A failure code always reports no data.
                    if(callback != null) callback.onDataNotAvailable();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request reports no data when a callback is present.
                super.onError(call, response, e);
                if(callback != null) {
                    callback.onDataNotAvailable();
                }
            }
        });
    }
}
