/*
 * Supplies the home screen's index entries from a fixed in-app list rather than a remote source.
 * Each call hands eight entries, each an icon drawable with a label, to the caller's callback
 * before loadIndex returns.
 */
package cn.mm.kingee.data.index;

import android.support.annotation.NonNull;

import cn.mm.kingee.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class never calls onDataNotAvailable, and every call builds a fresh list with the same
 * content.
 */
public class IndexDataRepository implements IndexDataSource {
    @Override
    public void loadIndex(@NonNull LoadIndexCallback callback) {
        final List<Index> indexList = new ArrayList<>();

        final Index index0 = new Index();
        index0.setResId(R.drawable.ic_home_index_map);
        index0.setName("地图");

        final Index index1 = new Index();
        index1.setResId(R.drawable.ic_home_index_coupon);
        index1.setName("优惠");

        final Index index2 = new Index();
        index2.setResId(R.drawable.rv_home_xing_yun);
        index2.setName("星云商城");

        final Index index3 = new Index();
        index3.setResId(R.drawable.ic_home_index_shark);
        index3.setName("摇一摇");

        final Index index4 = new Index();
        index4.setResId(R.drawable.ic_home_index_wifi);
        index4.setName("WIFI");

        final Index index5 = new Index();
        index5.setResId(R.drawable.ic_home_index_parking);
        index5.setName("停车");

        final Index index6 = new Index();
        index6.setResId(R.drawable.ic_home_index_taxi);
        index6.setName("KiNG专车");

        final Index index7 = new Index();
        index7.setResId(R.drawable.ic_home_index_sort);
        index7.setName("排号");

        // The insertion order is the order the entries are delivered in, so reordering these calls
        // changes the order the receiver sees.
        indexList.add(index0);
        indexList.add(index1);
        indexList.add(index2);
        indexList.add(index3);
        indexList.add(index4);
        indexList.add(index5);
        indexList.add(index6);
        indexList.add(index7);


        // The null check keeps a null callback from throwing, despite the @NonNull annotation. The
        // built list is then discarded.
        if (null != callback) {
            callback.onIndexLoaded(indexList);
        }
    }
}
