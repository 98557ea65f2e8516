/*
 * Presenter that runs the keyword search on its own SearchPoiMImpl and passes the model's new
 * result map to the view at once. The place item and file id are forwarded unchanged.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PlaceInfoItem;

public class SearchPoiPImpl implements ISearchPoiP {
    private ISearchPoiV view;
    private SearchPoiMImpl model;

    public SearchPoiPImpl(ISearchPoiV iSearchPoiV) {
        view = iSearchPoiV;
        model = new SearchPoiMImpl();
    }

    @Override
    public void searchPoiByKey(String strTemp, PlaceInfoItem placeInfoItem, String fileID) {
        model.searchPoiByKey(strTemp, placeInfoItem, fileID);
        view.getPoiDataResult(model.getmPoiData());
    }
}
