/*
 * Presenter that loads the category list through SearchCategoryMImpl and passes it to the view in
 * the same call, so each call delivers a freshly built list.
 */
package cn.mm.hkairport.map.search;

import android.content.Context;

public class SearchPImpl implements ISearchP {
    ISearchV view;
    SearchCategoryMImpl model;

    public SearchPImpl(ISearchV iSearchV, Context context) {
        view = iSearchV;
        model = new SearchCategoryMImpl(context);
    }

    @Override
    public void initCategoryData() {
        model.initData();
        view.initSearchCategoryListResult(model.getSearchCategoryList());
    }
}
