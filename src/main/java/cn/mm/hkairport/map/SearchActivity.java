/*
 * Runs the search screen for points of interest in the currently loaded indoor map. It opens in
 * label mode, where a text label and a category grid header sit above the list. Tapping the label
 * switches to edit mode, which shows the edit box and lists up to 10 cached history items for the
 * current building, with a clear-history footer. Typing sends each non-blank query to
 * SearchPoiPImpl, and getPoiDataResult shows the matches. One ListView swaps between the history
 * adapter and the result adapter, and the header and footer are removed and re-added around each
 * swap. Picking a category or a POI finishes the activity and posts the choice through
 * NotificationCenter.
 */
package cn.mm.hkairport.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.adapter.SearchCategoryAdapter;
import cn.mm.hkairport.map.adapter.SearchHistoryAdapter;
import cn.mm.hkairport.map.adapter.SearchIndoorAdapter;
import cn.mm.hkairport.map.db.SearchCacheDbHelper;
import cn.mm.hkairport.map.entity.SearchCategoryEntity;
import cn.mm.hkairport.map.search.ISearchPoiV;
import cn.mm.hkairport.map.search.ISearchV;
import cn.mm.hkairport.map.search.SearchPImpl;
import cn.mm.hkairport.map.search.SearchPoiPImpl;
import cn.mm.hkairport.widget.DisableNoScrollGridView;
import cn.mm.widget.CleanableEditText;
import cn.mm.lib.NotificationCenter;

import com.milatro.maps.MapFileController;
import com.milatro.maps.MapVersionDBHelper;
import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.db.SQLiteUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchActivity extends Activity implements View.OnClickListener, ISearchV, ISearchPoiV {

    private ImageView  _imageLeftBtn;
    private TextView search_text_view;
    private CleanableEditText searchView;
    LinearLayout search_root_layout;
    private SearchIndoorAdapter iSarchAdapter;
    private ListView listview;
    private LayoutInflater mInflater;
    private View footerView ;
    private TextView footerTextView;
    private SearchHistoryAdapter historyAdapter;
    private SearchPImpl presenter;
    /**
     * Each POI in a key search result has this value stamped on it with setType before it is
     * listed.
     */
    private static String localDataType = "1";
    private static String httpDataType = "2";
    private ArrayList<SearchCategoryEntity> searchCategoryList;
    private SearchCategoryAdapter searchCategoryAdapter;
    private MapVersionDBHelper mapVersionDBHelper;
    private View headerView;
    private DisableNoScrollGridView actionMenuGrid;
    private Activity activity;
    private SearchPoiPImpl searchPoiPImpl;
    private PlaceInfoItem mPlaceInfoItem;
    /**
     * Holds the latest key search result, grouped by an Integer key. Each result replaces the
     * whole map, and it starts empty rather than null.
     */
    private HashMap<Integer,ArrayList<PoiItem>> mPoiData = new HashMap<>();
    private SearchCacheDbHelper mSearchCacheDbHelper;
    /**
     * A POI passed in through the launching intent; getData uses it to prefill the query.
     */
    private PoiItem searchRequstPoiItem;
    private SQLiteUtility sql;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        mapVersionDBHelper = new MapVersionDBHelper(this);
        mSearchCacheDbHelper = new SearchCacheDbHelper(this);
        sql = new SQLiteUtility();

        // Carries the building and city of the map loaded in MapFileController, and goes with
        // every key search.
        mPlaceInfoItem = new PlaceInfoItem();
        mPlaceInfoItem.setBuildingId(MapFileController.getInstance().getBuildingId());
        mPlaceInfoItem.setCityId(MapFileController.getInstance().getCityId());
        // This must be set before initView, which hands it to SearchCategoryAdapter; any later and
        // the adapter would get null.
        activity = this;
        initView();
        // Created after initView because the category result goes into searchCategoryAdapter and
        // the history list, both built there.
        presenter = new SearchPImpl(this,this);
        presenter.initCategoryData();
        searchPoiPImpl = new SearchPoiPImpl(this);
        // Runs last because it needs the list, header, edit box and result adapter to exist
        // already.
        getData();
    }

    private void getData() {
        // Reads an optional "data" bundle; without one, or without a POI in it, the screen stays
        // in label mode.
        Bundle bundle = getIntent().getBundleExtra("data");
        if(bundle!=null){
            searchRequstPoiItem = bundle.getParcelable("searchResultPoiItem");
            if(searchRequstPoiItem!=null){
                String text = searchRequstPoiItem.getNameByLanguage();
                // setText also fires the text watcher added in initView, which removes the header
                // and starts a key search, so that result may later replace the list built below.
                this.searchView.setText(text);
                search_text_view.setVisibility(View.GONE);
                // Puts the cursor after the prefilled text, e.g. at 8 for an 8-character name.
                this.searchView.setSelection(text.length());
                this.searchView.setVisibility(View.VISIBLE);
                if(listview.getHeaderViewsCount()>0){
                    listview.removeHeaderView(headerView);
                }
                // These matches come straight from SQLiteUtility, not from the presenter, so they
                // skip getPoiDataResult and get no type stamped on them.
                ArrayList<PoiItem> poiDatas = sql.getPoiDataByPoiItem(searchRequstPoiItem);
                handleAdapter();
                iSarchAdapter.setData(poiDatas,text);
                if(listview.getFooterViewsCount()>0){
                    listview.removeFooterView(footerView);
                }
            }
        }

    }

    @Override
    public void initSearchCategoryListResult(ArrayList<SearchCategoryEntity> data) {
        searchCategoryList = data;
        searchCategoryAdapter.setData(searchCategoryList);
        if(searchView.isShown()){
            getHistoryFromDb();
        }
    }

    @Override
    public void getPoiDataResult(HashMap<Integer, ArrayList<PoiItem>> item) {
        mPoiData = item;
        // With no match, both adapters are emptied and the footer becomes a disabled "empty
        // result" row with no click action. Removing the footer before adding it keeps a single
        // copy.
        if(mPoiData.size() ==0){
            historyAdapter.clear();
            iSarchAdapter.clear();
            listview.removeFooterView(footerView);
            footerTextView.setText(R.string.empty_search_result);
            footerView.setEnabled(false);
            footerView.setOnClickListener(null);
            listview.addFooterView(footerView);
        }else{
            ArrayList<PoiItem> poiDatas = new ArrayList<>();
            // Flattens every group into one list. For {1:[a,b], 2:[c]} the list holds a, b and c,
            // with group order following HashMap iteration rather than key order.
            for(Iterator iterator = mPoiData.entrySet().iterator();iterator.hasNext();){
                Map.Entry entry = (Map.Entry)iterator.next();
                ArrayList<PoiItem> temp = (ArrayList<PoiItem>)entry.getValue();
                for (PoiItem item2 : temp) {
                    // This changes the cached items themselves, not copies.
                    item2.setType(localDataType);
                    poiDatas.add(item2);
                }
            }
            handleAdapter();
            // The trimmed query goes with the data, so the adapter receives the same text that was
            // searched.
            iSarchAdapter.setData(poiDatas,searchView.getText().toString().trim());
            if(listview.getFooterViewsCount()>0){
                listview.removeFooterView(footerView);
            }
        }
    }

    private void initView() {
        search_root_layout = (LinearLayout) findViewById(R.id.search_root_layout);
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        listview = (ListView) findViewById(R.id.history_listview);
        // Inflated with no parent, so it can be attached to the list as a header or footer later.
        headerView = mInflater.inflate(R.layout.layout_search_listview_header, null);
        search_text_view = (TextView) findViewById(R.id.search_text_view);
        search_text_view.setOnClickListener(this);
        actionMenuGrid = (DisableNoScrollGridView) headerView.findViewById(R.id.action_menu);
        searchCategoryList = new ArrayList<>();
        searchCategoryAdapter = new SearchCategoryAdapter(activity);
        actionMenuGrid.setAdapter(searchCategoryAdapter);
        actionMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity finishes first, and then the chosen category is posted to listeners
                // in NotificationCenter.
                SearchCategoryEntity item = (SearchCategoryEntity) parent.getAdapter().getItem(position);
                finish();
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.searchCategoryResultFormSearch, item);
            }
        });
        historyAdapter = new SearchHistoryAdapter(this);
        listview.setAdapter(historyAdapter);
        searchView = (CleanableEditText) findViewById(R.id.search_view);
        iSarchAdapter = new SearchIndoorAdapter(this);
        footerView = mInflater.inflate(R.layout.layout_search_listview_footer, null);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_footer);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as typing. Returning true
                // consumes the action; any other action falls through.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    searchPoiPImpl.searchPoiByKey(searchView.getText().toString().trim(),mPlaceInfoItem,MapFileController.getInstance().getFileId());
                    return true;
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A blank or whitespace-only query counts as empty: results are cleared and, if
                // the box is visible, history is shown again.
                if(TextUtils.isEmpty(searchView.getText().toString().trim())){
                    iSarchAdapter.clear();
                    handleAdapter();
                    if(listview.getFooterViewsCount()>0){
                        listview.removeFooterView(footerView);
                    }
                    if(searchView.isShown()){
                        getHistoryFromDb();
                    }
                }else{
                    listview.removeHeaderView(headerView);
                    // Each non-blank change of text sends a new key search, so results arrive in
                    // getPoiDataResult once per keystroke.
                    searchPoiPImpl.searchPoiByKey(searchView.getText().toString().trim(),mPlaceInfoItem,MapFileController.getInstance().getFileId());
                }

            }

            public void afterTextChanged(Editable editable) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a header or footer exists, parent.getAdapter() is the wrapping adapter, so
                // the position is counted past the header rows.
                PoiItem poiItem = (PoiItem) parent.getAdapter().getItem(position);
                hideSoftKeyboard();
                finish();
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.searchPoiResultFormSearch,poiItem);
            }
        });
        _imageLeftBtn = (ImageView) findViewById(R.id.imageLeftBtn);
        _imageLeftBtn.setOnClickListener(this);
        // Starts in label mode and adds the category header. The empty text leaves the label's
        // layout text unchanged.
        switchEditAndText(false, "");
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a drag, hides the keyboard.
                hideSoftKeyboard();
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        search_root_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // The keyboard is hidden only when a focused view has a window and the edit
                    // box is visible. Returning true consumes every touch on the root layout.
                    if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null&&searchView.isShown()){
                        hideSoftKeyboard();
                    }
                }
                return true;
            }
        });
    }

    private void showCategoryHeader() {
        // Goes back to label mode only while editing and once categories have loaded, and copies
        // the typed text into the label.
        if (searchView.isShown() && searchCategoryList.size()>0) {
            historyAdapter.clear();
            iSarchAdapter.clear();
            if (listview.getFooterViewsCount() > 0) {
                listview.removeFooterView(footerView);
            }
            switchEditAndText(false, searchView.getText().toString());
        }
    }

    private void handleAdapter(){
        // Puts the result adapter back on the list; any added header and footer views stay
        // attached.
        listview.setAdapter(iSarchAdapter);
    }

    private void getHistoryFromDb(){
        // Loads at most 10 cached POIs for the current map's building.
        ArrayList<PoiItem> historyData = mSearchCacheDbHelper.filterAllCacheResultByBuildingId(MapFileController.getInstance().getBuildingId(),10);
        listview.setAdapter(historyAdapter);
        historyAdapter.setData(historyData);
        // The clear-history footer is enabled and added only when there is history. It is removed
        // first so it never shows twice, and its click listener is set again on each call.
        if(historyData!=null&&historyData.size()>0){
            footerTextView.setText(R.string.text_clear_history);
            footerView.setEnabled(true);
            if(listview.getFooterViewsCount()>0){
                listview.removeFooterView(footerView);
            }
            listview.addFooterView(footerView);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistoryData();
                    listview.removeFooterView(footerView);
                }
            });
        }
    }



    /**
     * Wipes the cache and reloads history, which now finds nothing and adds no footer, then
     * switches the list to the result adapter.
     */
    public void clearHistoryData() {
        mSearchCacheDbHelper.cleanData();
        getHistoryFromDb();
        handleAdapter();
    }

    private void switchEditAndText(boolean isEdit, String text) {
        // Edit mode hides the label, drops the grid header, raises the keyboard and lists history.
        // Label mode shows the label, adds the header, and copies the text only when it is
        // non-empty.
        if (isEdit) {
            search_text_view.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            if(listview.getHeaderViewsCount()>0){
                listview.removeHeaderView(headerView);
            }
            showSoftKeyboard();
            getHistoryFromDb();

        } else {
            searchView.setVisibility(View.GONE);
            search_text_view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                search_text_view.setText(text);
            }
            listview.addHeaderView(headerView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_text_view) {
            // Tapping the label passes the current edit text when entering edit mode.
            switchEditAndText(true, searchView.getText().toString());
        } else if (v.getId() == R.id.imageLeftBtn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The super call already finishes the activity. This method then hides the keyboard and
        // plays a dismiss animation in place of the default exit.
        super.onBackPressed();
        hideSoftKeyboard();
        finish();
        overridePendingTransition(0, R.anim.pop_dismiss_anim);
    }


    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard(){
        InputMethodManager imm  = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focused = this.getCurrentFocus();
        // Hiding needs the window token of a focused view; with nothing focused, it returns
        // without doing anything.
        if (focused == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 显示键盘
     */
    private void showSoftKeyboard(){
        InputMethodManager imm  = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This toggles the current keyboard state, so a keyboard that is already shown may be
        // hidden instead.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
