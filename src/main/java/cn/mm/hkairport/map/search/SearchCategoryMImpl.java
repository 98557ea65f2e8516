/*
 * Builds the search category list from three parallel Android resource arrays: titles, category
 * ids and icon images. initData must run before getSearchCategoryList, which returns null until
 * then. Each call to initData replaces the list with a fresh one.
 */
package cn.mm.hkairport.map.search;

import android.content.Context;
import android.content.res.TypedArray;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.entity.SearchCategoryEntity;

import java.util.ArrayList;

public class SearchCategoryMImpl implements ISearchCategoryM {
    private ArrayList<SearchCategoryEntity> searchCategoryList;
    private Context mContext;

    /**
     * The no-argument constructor is private, so every outside instance is created with the
     * Context that initData reads resources from.
     */
    private SearchCategoryMImpl() {

    }

    public SearchCategoryMImpl(Context context) {
        mContext = context;
    }

    @Override
    public void initData() {
        searchCategoryList = new ArrayList<SearchCategoryEntity>();
        String[] search_category_array_defaults = mContext.getResources().getStringArray(R.array.search_category_array_defaults);
        String[] search_categoryid_array_defaults = mContext.getResources().getStringArray(R.array.search_categoryid_array_defaults);
        TypedArray menuImages = mContext.getResources().obtainTypedArray(R.array.search_category_image_array);
        // The titles array sets the count, so the id and image arrays must be at least as long.
        // With five titles, for example, ids and images are read at indexes 0 to 4.
        int size = search_category_array_defaults.length;
        for (int i = 0; i < size; i++) {
            SearchCategoryEntity mm = new SearchCategoryEntity();
            mm.setTitle(search_category_array_defaults[i]);
            // An image entry that does not resolve to a resource gives id 0.
            mm.setIc_ID(menuImages.getResourceId(i, 0));
            mm.setCategoryId(search_categoryid_array_defaults[i]);
            searchCategoryList.add(mm);
        }
    }

    public ArrayList<SearchCategoryEntity> getSearchCategoryList() {
        return searchCategoryList;
    }

    public void setSearchCategoryList(ArrayList<SearchCategoryEntity> searchCategoryList) {
        this.searchCategoryList = searchCategoryList;
    }
}
