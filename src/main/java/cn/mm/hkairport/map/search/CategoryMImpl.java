/*
 * Finds POIs that belong to any of the given category ids. It builds one GLOB query and stores the
 * integer-keyed result from the map database helper in mPoiData, which the presenter reads through
 * getmPoiData.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.db.SQLiteUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类检索的MVP
 */
public class CategoryMImpl implements ICategoryM {
    private HashMap<Integer, ArrayList<PoiItem>> mPoiData = new HashMap<Integer, ArrayList<PoiItem>>();
    private SQLiteUtility sql = new SQLiteUtility();

    public HashMap<Integer, ArrayList<PoiItem>> getmPoiData() {
        return mPoiData;
    }

    public void setmPoiData(HashMap<Integer, ArrayList<PoiItem>> mPoiData) {
        this.mPoiData = mPoiData;
    }

    /**
     * Category ids are put straight into the SQL text and matched only as whole numbers inside
     * CATEGORY_ID, so id 1 does not match 12 or 21.
     */
    @Override
    public void queryDataByCategoryId(int[] categoryId, PlaceInfoItem placeInfoItem, String fileID) {
        StringBuilder query = new StringBuilder();
        // categoryId must hold at least one id, because an empty array throws here. Each further
        // id adds an OR clause.
        query.append("select * from POI where " + categoryClause(categoryId[0]));
        int length = categoryId.length;
        if (length > 1) {
            for (int i = 1; i < length; i++) {
                query.append(" or " + categoryClause(categoryId[i]));
            }
        }
        // The old map is cleared before it is replaced, so a caller still holding it from
        // getmPoiData sees it emptied.
        if (null != mPoiData)
            mPoiData.clear();
        mPoiData = sql.getPoiDataByFloorName(query.toString());
    }

    private static String categoryClause(int id) {
        // Padding CATEGORY_ID with spaces lets the non-digit guards match at the ends of the
        // value. For id 1, the value 3 1 becomes ' 3 1 ' and matches, while 12 becomes ' 12 ' and
        // does not, since the 2 after the 1 is a digit.
        return "(' ' || CATEGORY_ID || ' ') GLOB '*[^0-9]" + id + "[^0-9]*'";
    }

}
