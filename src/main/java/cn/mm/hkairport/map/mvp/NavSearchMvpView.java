/*
 * View callbacks for navigation search. One receives recent history entries, the other receives
 * database matches together with the trimmed key that produced them.
 */
package cn.mm.hkairport.map.mvp;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;

import mvp.MvpView;

/**
 * view接口:结果回调
 * 显示历史搜索数据，动态搜索的结果
 */
public interface NavSearchMvpView extends MvpView {

    void showHistoryData(ArrayList<PoiItem> data);

    void showMapsData(ArrayList<PoiItem> data, String key);
}
