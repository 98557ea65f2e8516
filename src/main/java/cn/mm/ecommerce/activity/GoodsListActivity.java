/*
 * Shows the goods of one category as a vertical list that is fetched from the server and re-sorted
 * or filtered from a row of four tabs. The first three tabs set sortType from their tag (1, 2, 3)
 * and set sortMode (0, or 1 and 2 for the price tab) and then refetch; the fourth opens a sliding
 * panel whose list sets the 1-based price range. Every change goes through getCommodityList, which
 * sends categoryId, offset, limit, sortType, sortMode and range, and requestSeq lets only the
 * newest response replace the adapter data. Tapping a goods row records popularity and opens the
 * detail page.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.GoodsListAdapter;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.GetCommodityList;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.DisplayUtils;

import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private View mSlidingOutView;
    private RecyclerView goodsRecyclerView;
    /**
     * Never changed in this class, so every request asks for the first page of limit (50) items
     * starting at 0.
     */
    private int offset = 0;
    private int limit = 50;
    private Activity mActivity;
    private GoodsListAdapter mGoodsListAdapter;
    private TabLayout mTabLayout;
    private SlidingLayer mSlidingLayer;
    private RecyclerView filterRecyclerView;
    private CommonRcvAdapter<String> mFilterAdapter;
    /**
     * Tag of the last selected or reselected tab: 1 and 2 are plain sorts, 3 is price, and 4 (the
     * filter tab) is stored here too.
     */
    private int sortType = 1;
    /**
     * 0 for the tag 1 and tag 2 tabs; the price tab uses 1 or 2, flipped on each reselect.
     */
    private int sortMode = 0;
    /**
     * 1-based index into getFilterData, so 1 is the first entry (all prices) and 5 the last;
     * FilterAdapterItem highlights the row whose position plus one equals it.
     */
    private int range = 1;
    private CommonToolbar mCommonToolbar;
    /**
     * Read from the launching Intent in onCreate, defaulting to 1 when the extra is absent.
     */
    private int categoryId;
    // Counts list requests, so only the latest one fills the list.
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        setContentView(R.layout.activity_goods_list);

        goodsRecyclerView = (RecyclerView) findViewById(R.id.goods_list_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder decoration = new HorizontalDividerItemDecoration.Builder(this);
        decoration.color(ContextCompat.getColor(this, R.color.grey_line_bg));
        decoration.size(1);
        goodsRecyclerView.addItemDecoration(decoration.build());

        TextView tv = new TextView(this);
        tv.setText("价格");
        tv.setGravity(Gravity.CENTER);
        tv.setCompoundDrawablePadding(DisplayUtils.dip2px(this, 2));
        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.all_order_tab_color));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.icon_center88_title_more), null);

        mTabLayout = (TabLayout) findViewById(R.id.commodity_tab_view);
        mTabLayout.addTab(mTabLayout.newTab().setText("热销").setTag(1));
        mTabLayout.addTab(mTabLayout.newTab().setText("新品").setTag(2));
        // The price tab uses the custom TextView built above so it can carry the arrow drawable;
        // onTabSelected reads the tag, not the tab position.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tv).setTag(3));
        mTabLayout.addTab(mTabLayout.newTab().setText("筛选").setTag(4));
        // Registered after the tabs exist, so the automatic selection of the first tab fires no
        // callback; the first load comes from onResume instead.
        mTabLayout.addOnTabSelectedListener(this);

        mSlidingLayer = (SlidingLayer) findViewById(R.id.sliding_view);
        mSlidingLayer.setStickTo(SlidingLayer.STICK_TO_RIGHT);
        // With swiping disabled, the panel moves only through showFilterView and hideFilterView.
        mSlidingLayer.setSlidingEnabled(false);

        mSlidingOutView = findViewById(R.id.list_filter_container);
        mSlidingOutView.setVisibility(View.GONE);
        // The container behind the panel is visible only while the filter is open; tapping it
        // closes the panel without changing range.
        mSlidingOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterView();
            }
        });
        filterRecyclerView = (RecyclerView) findViewById(R.id.filter_list_view);
        LinearLayoutManager filterLayoutManager=new LinearLayoutManager(mActivity);
        filterLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        List<String> data=getFilterData();
        mFilterAdapter=new CommonRcvAdapter<String>(data) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                return new FilterAdapterItem();
            }
        };
        filterRecyclerView.setAdapter(mFilterAdapter);

        mGoodsListAdapter = new GoodsListAdapter(mActivity);
        goodsRecyclerView.setAdapter(mGoodsListAdapter);
        // The row is looked up in the goods adapter at tap time, so it refers to the data set by
        // the last accepted response.
        goodsRecyclerView.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CommodityInfo commodityInfo=mGoodsListAdapter.getData(position);
                StatisticsManager.addPopularity(GoodsListActivity.this,commodityInfo.getId());
                CommodityDetailActivity.startActivity(GoodsListActivity.this,commodityInfo.getId());
            }
        }));

        categoryId=getIntent().getIntExtra("categoryId",1);
        String categoryName=getIntent().getStringExtra("categoryName");
        // mCommonToolbar is assigned only in initToolbar, so that call must already have happened
        // by this point or this line throws a NullPointerException.
        mCommonToolbar.setTitle(categoryName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from the
        // detail page reloads the list with the current tab and filter state.
        getCommodityList();
    }

    /**
     * Order matters: each label's index plus one is the range value passed to GetCommodityList.
     */
    private List<String> getFilterData(){
        List<String> data=new ArrayList<>();
        data.add("全部");
        data.add("0-50");
        data.add("50-100");
        data.add("100-200");
        data.add("200+");
        return data;
    }

    private void getCommodityList() {
        // Example: a tab change starts request 1 and a filter pick starts request 2; if response 1
        // arrives last, its seq 1 no longer equals requestSeq 2 and it is dropped.
        final int seq = ++requestSeq;
        GetCommodityList getCommodityList =new GetCommodityList(categoryId,offset,limit,sortType,sortMode,range);
        HttpEngine.invoke(this, getCommodityList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (seq != requestSeq) {
                    return;
                }
                List<CommodityInfo> commodityInfos= myResponse.getCommodities();
                mGoodsListAdapter.setData(commodityInfos);
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        mCommonToolbar= ((CommonToolbar) toolbar);
        mCommonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isAlive is false on every path, so this returns false for all keys and never calls
        // super; only the back key finishes the screen, using the left-push transition.
        boolean isAlive = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isAlive = false;
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return isAlive;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        sortType= (int) tab.getTag();
        // The filter tab only opens the panel; the list is refetched later, when a range is
        // picked.
        if (sortType==4){
            showFilterView();
        }else {
            // Selecting price always starts at sortMode 1; leaving it for tab 1 or 2 resets
            // sortMode to 0, so the next visit to price starts at 1 again.
            if (sortType==3){
                sortMode=1;
            }else {
                sortMode=0;
            }
            // Closes the panel in case it was left open from the filter tab, before the list is
            // refetched.
            hideFilterView();
            getCommodityList();
        }
    }

    private void showFilterView() {
        mSlidingLayer.openLayer(true);
        mSlidingOutView.setVisibility(View.VISIBLE);
    }

    private void hideFilterView() {
        mSlidingLayer.closeLayer(true);
        mSlidingOutView.setVisibility(View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselect fires only for the tab that is already selected; tabs 1 and 2 match neither
        // branch and do nothing.
        sortType= (int) tab.getTag();
        if (sortType==4){
            // On the filter tab, reselecting toggles the panel depending on whether the layer is
            // currently closed.
            if(mSlidingLayer.isClosed()){
                showFilterView();
            }else {
                hideFilterView();
            }
        }else {
            if (sortType==3){
                // Reselecting the price tab toggles the sort order
                if (sortMode==1){
                    sortMode=2;
                }else {
                    sortMode=1;
                }
                // Example: selecting price gives sortMode 1; the first reselect makes it 2 and the
                // next makes it 1 again, each followed by a refetch.
                getCommodityList();
            }
        }
    }

    /**
     * Row view for one price-range label in the filter panel; it reads and writes the outer range
     * field.
     */
    private class FilterAdapterItem implements AdapterItem<String>{

        private View rootView;
        private TextView nameView;
        private View backView;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_filter_list_item;
        }

        @Override
        public void bindViews(View root) {
            rootView=root;
            nameView= (TextView) root.findViewById(R.id.name_view);
            backView=root.findViewById(R.id.bg);
        }

        @Override
        public void setViews() {

        }

        @Override
        public void handleData(String data, final int position) {
            nameView.setText(data);
            // Example: with range 3 only the third row (position 2, "50-100") gets the pressed
            // background and the selected colour.
            if (position+1==range){
                backView.setBackgroundDrawable(ContextCompat.getDrawable(GoodsListActivity.this,R.drawable.commodity_filter_pressed));
                nameView.setTextColor(ContextCompat.getColor(GoodsListActivity.this,R.color.sliding_selected));
            }else {
                backView.setBackgroundDrawable(ContextCompat.getDrawable(GoodsListActivity.this,R.drawable.commodity_filter_normal));
                nameView.setTextColor(ContextCompat.getColor(GoodsListActivity.this,R.color.sliding_normal));
            }
            // The listener is replaced on each bind, so the captured position always matches the
            // row's current label.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    range=position+1;
                    // Rebinds the rows so the highlight moves from the old range to the new one
                    // before the panel closes and the list reloads.
                    mFilterAdapter.notifyDataSetChanged();
                    hideFilterView();
                    getCommodityList();

                }
            });
        }
    }

}
