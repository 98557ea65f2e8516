/*
 * Callback-based contract for loading index entries: results arrive through onIndexLoaded and
 * failure through onDataNotAvailable.
 */
package cn.mm.kingee.data.index;

import android.support.annotation.NonNull;

import java.util.List;

public interface IndexDataSource {
    interface LoadIndexCallback {
        void onIndexLoaded(List<Index> indexList);
        void onDataNotAvailable();
    }

    void loadIndex(@NonNull IndexDataSource.LoadIndexCallback callback);
}
