/*
 * Contract for loading home activities asynchronously. Results arrive through a callback, either
 * as a list or as a no-data signal.
 */
package cn.mm.kingee.data.activity;

import android.support.annotation.NonNull;

import java.util.List;

public interface ActivitiesDataSource {
    interface LoadActivitiesCallback {
        void onActivitiesLoaded(List<HomeActivity> activities);

        void onDataNotAvailable();
    }

    void loadActivities(@NonNull LoadActivitiesCallback callback);
}
