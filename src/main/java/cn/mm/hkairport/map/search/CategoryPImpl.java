/*
 * Presenter that runs the category query on its own CategoryMImpl and hands the resulting map
 * straight to the view on the calling thread.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PlaceInfoItem;

public class CategoryPImpl implements ICategoryP {

    private ICategoryV view;
    private CategoryMImpl model;

    public CategoryPImpl(ICategoryV iCategoryV) {
        view = iCategoryV;
        model = new CategoryMImpl();
    }

    @Override
    public void queryDataByCategoryId(int[] categoryId, PlaceInfoItem placeInfoItem, String fileID) {
        model.queryDataByCategoryId(categoryId, placeInfoItem, fileID);
        view.onCategoryResult(model.getmPoiData());
    }
}
