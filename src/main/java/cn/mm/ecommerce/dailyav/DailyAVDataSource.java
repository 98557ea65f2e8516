/*
 * Declares an asynchronous contract for fetching daily audio-visual entries. Each request method
 * returns nothing and instead reports through a callback, either with the loaded data or with
 * onDataNotAvailable.
 */
package cn.mm.ecommerce.dailyav;

import android.support.annotation.NonNull;

import cn.mm.ecommerce.dailyav.datamodel.DailyAV;

import java.util.List;

/**
 * 每日视听的数据源接口
 */
public interface DailyAVDataSource {

    interface LoadDailyAVsCallback {

        void onDailyAVsLoaded(List<DailyAV> avs);

        void onDataNotAvailable();
    }

    interface GetDailyAVCallback {

        void onDailyAVLoaded(DailyAV dailyAV);

        void onDataNotAvailable();
    }

    void loadDailyAVs(@NonNull LoadDailyAVsCallback callback);

    void getDailyAV(@NonNull GetDailyAVCallback callback);

    void getDailyAV(int av_id, @NonNull GetDailyAVCallback callback);
}
