/*
 * Serves navigation search for its attached view. attachView creates the map-version, map POI and
 * search-history helpers and builds the POI query, so it must run before the other methods.
 * getDataFromHistoryDb shows up to ten history entries for the current building. getDataFromMapsDb
 * shows POIs whose NAME_EN, NAME or NAME_TC contains the key. updateHistoryDB stores a chosen POI
 * in history with the current date-time string.
 */
package cn.mm.hkairport.map.mvp;

import cn.mm.hkairport.map.db.SearchCacheDbHelper;
import cn.mm.lib.DateTimeUtility;
import cn.mm.lib.Global;

import com.milatro.maps.MapFileController;
import com.milatro.maps.MapVersionDBHelper;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.db.SQLiteUtility;

import java.util.ArrayList;
import java.util.Date;

import mvp.MvpBasePresenter;

/**
 * 导航搜索核心业务逻辑抽取（mvp）
 */
public class NavSearchPresenter extends MvpBasePresenter<NavSearchMvpView> {

    private SearchCacheDbHelper mSearchDB;
    private MapVersionDBHelper mapVersionDBHelper;
    private SQLiteUtility mapsDB;
    /**
     * Built once in attachView and reused for every key search. Each of its three parameters
     * receives the same pattern.
     */
    private StringBuilder query;

    @Override
    public void attachView(NavSearchMvpView view) {
        super.attachView(view);
        //数据库初始化
        mapVersionDBHelper = new MapVersionDBHelper(Global.getContext());

        //sql语句初始化
        query = new StringBuilder();
        query.append("select * from POI where NAME_EN like ");
        query.append("? or NAME like ? or NAME_TC like ?");
        query.append("order by FLOOR_INDEX asc");

        //地图 db initialization
        mapsDB = new SQLiteUtility();

        //搜索历史 db initialization
        mSearchDB = new SearchCacheDbHelper(Global.getContext());
    }

    //搜索历史
    public void getDataFromHistoryDb() {

        String fileID = MapFileController.getInstance().getBuildingId();
        // The 10 caps how many history rows come back for this building id.
        ArrayList<PoiItem> historyResultList = mSearchDB.filterAllCacheResultByBuildingId(fileID, 10);
        getView().showHistoryData(historyResultList);
    }

    public void getDataFromMapsDb(String key) {
        ArrayList<PoiItem> searchItem = mapsDB.getPoiData(query.toString(),
                new String[]{"%" + key + "%", "%" + key + "%", "%" + key + "%"});
        getView().showMapsData(searchItem, key.trim());
    }

    public void updateHistoryDB(PoiItem poiItem) {
        mSearchDB.updateOrInsert(poiItem, DateTimeUtility.getDateTimeString(new Date()));
    }
}
