/*
 * Shows a single store's home page. It reads the "storeId" extra and fires three independent
 * HttpEngine requests: shop info to title the collapsing toolbar, the first page of the store's
 * commodities, and the store's categories. Both RecyclerView adapters start with empty lists and
 * only receive data from their request's onSuccess callback, which is the only callback overridden
 * here. Tapping a commodity opens CommodityDetailActivity with its id. Tapping a category opens
 * GoodsListActivity with the category's id and name.
 */
package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CategoryInfo;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.requestItem.GetCategoryList;
import cn.mm.ecommerce.requestItem.GetCommodityListByStore;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.divider.VerticalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class StoreHomeActivity extends AppCompatActivity {
    /**
     * Its title is filled with the shop name once loadShopInfo gets a valid response, and stays
     * unset otherwise.
     */
    private CollapsingToolbarLayout toolbarLayout;

    private Toolbar mToolbar;
    private RecyclerView storeCommodityRv;
    private CommonRcvAdapter<CommodityInfo> storeCommodityAdapter;
    //商家ID
    private int storeId = -1;
    private CommonRcvAdapter<CategoryInfo> storeCategoryAdapter;
    /**
     * Starts as an empty list for the category adapter and is replaced wholesale by the list
     * getCategoryList receives.
     */
    private List<CategoryInfo> mCategoryInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_store_home_activity);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Back is reachable two ways: this navigation listener, and the home item handled in
        // onOptionsItemSelected. Both call onBackPressed.
        mToolbar.setNavigationIcon(R.drawable.ic_gold_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed by setSupportActionBar on the line
        // above, so it is not null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        ViewFinder finder = new ViewFinder(this);
        storeCommodityRv = (RecyclerView) finder.find(R.id.store_commodity_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        storeCommodityRv.setLayoutManager(manager);
        // Draws a divider of size 1 in the grey_line_bg color between commodity rows.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.colorResId(R.color.grey_line_bg);
        builder.size(1);
        storeCommodityRv.addItemDecoration(builder.build());
        // The store id comes from the "storeId" int extra, or 0 when the extra is absent,
        // replacing the field's -1 default. It must be set before loadShopInfo, loadCommodityList
        // and getCategoryList read it.
        storeId = getIntent().getIntExtra("storeId", 0);
        storeCommodityAdapter = newCommodityAdapter();
        storeCommodityRv.setAdapter(storeCommodityAdapter);
        // The position is looked up in the adapter's current data at tap time, so it maps to
        // whatever list the last commodity response installed.
        storeCommodityRv.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!CommonUtils.isFastDoubleClick()) {
                    CommodityInfo commodityInfo = storeCommodityAdapter.getData().get(position);
                    CommodityDetailActivity.startActivity(StoreHomeActivity.this, commodityInfo.getId());
                }
            }
        }));
        // These requests run independently and may complete in any order, which is safe because
        // each callback only touches its own view or adapter.
        loadShopInfo(storeId);
        loadCommodityList();

        RecyclerView categoryListView = (RecyclerView) finder.find(R.id.store_category_rv);
        // Categories scroll horizontally. Transparent 10dp dividers, converted to pixels by
        // dip2px, act as spacing between items.
        LinearLayoutManager categoryManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryListView.setLayoutManager(categoryManager);
        VerticalDividerItemDecoration.Builder itemBuilder = new VerticalDividerItemDecoration.Builder(getApplicationContext());
        itemBuilder.colorResId(R.color.transparent);
        itemBuilder.size(DisplayUtils.dip2px(getApplicationContext(), 10));
        categoryListView.addItemDecoration(itemBuilder.build());
        // This listener is added before storeCategoryAdapter is assigned, which works because the
        // field is only read when a tap happens, after the assignment below.
        categoryListView.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CategoryInfo categoryInfo = storeCategoryAdapter.getData().get(position);
                startActivity(new IntentBuilder().context(StoreHomeActivity.this).extra("categoryId", categoryInfo.getId())
                        .extra("categoryName", categoryInfo.getName()).activity(GoodsListActivity.class).build());
            }
        }));
        storeCategoryAdapter = newCategoryAdapter(mCategoryInfos);
        categoryListView.setAdapter(storeCategoryAdapter);
        getCategoryList();
    }

    /**
     * Sets the collapsing title only when the response carries ShopInfo whose reCode is "SHOPI000"
     * and at least one StoreInfo, and then uses the first entry's shop name. In every other case
     * the title is left unchanged.
     */
    private void loadShopInfo(int shopId) {
        GetShopInfo request = new GetShopInfo(shopId);
        HttpEngine.invoke(this, request, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                ShopInfo shopInfo = myResponse.getShopInfo();
                if (shopInfo != null) {
                    String reCode = shopInfo.getReCode();
                    if ("SHOPI000".equals(reCode)) {
                        StoreInfo[] storeInfos = shopInfo.getStoreInfo();
                        if (storeInfos != null && storeInfos.length > 0) {
                            String name = storeInfos[0].getShopName();
                            toolbarLayout.setTitle(name);
                            // The gold color is applied to the title in both its collapsed and
                            // expanded states.
                            toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.gold));
                            toolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.gold));
                        }
                    }
                }
            }
        });
    }

    /**
     * 商品列表适配器
     *
     */
    private CommonRcvAdapter<CommodityInfo> newCommodityAdapter() {
        // Starts empty; loadCommodityList swaps in the fetched list.
        List<CommodityInfo> commodityInfos = new ArrayList<>();
        return new CommonRcvAdapter<CommodityInfo>(commodityInfos) {
            @Override
            public Object getItemType(CommodityInfo commodityInfo) {
                // Uses the commodity id as the item type, so each distinct id counts as its own
                // type. createItem ignores that type and always builds the same row layout.
                return commodityInfo.getId();
            }

            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                // Each row item keeps its own view references, found in bindViews and written in
                // handleData.
                return new AdapterItem<CommodityInfo>() {
                    ImageView mImageView;
                    TextView nameView, infoView, priceView, favorView;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_store_commodity_list_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        ViewFinder viewFinder = new ViewFinder(root);
                        mImageView = viewFinder.imageView(R.id.s_icon_view);
                        nameView = viewFinder.textView(R.id.s_name_view);
                        infoView = viewFinder.textView(R.id.s_info_view);
                        priceView = viewFinder.textView(R.id.s_price_view);
                        favorView = viewFinder.textView(R.id.s_favor_view);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(CommodityInfo commodityInfo, int i) {
                        GlideUtils.loadImage(StoreHomeActivity.this, commodityInfo.getIconId(), mImageView);
                        nameView.setText(commodityInfo.getName());
                        infoView.setText(commodityInfo.getShortName());
                        // The price is shown after a yuan sign, so a curPrice of 9.9 appears as
                        // "￥9.9". Concatenating with "" turns popularity into text.
                        priceView.setText("￥" + commodityInfo.getCurPrice());
                        favorView.setText("" + commodityInfo.getPopularity());
                    }
                };
            }
        };
    }

    /**
     * 商品分类适配器
     *
     */
    private CommonRcvAdapter<CategoryInfo> newCategoryAdapter(List<CategoryInfo> data) {
        return new CommonRcvAdapter<CategoryInfo>(data) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                return new AdapterItem<CategoryInfo>() {
                    ImageView iconView;
                    TextView nameView;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_store_category_list_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        ViewFinder finder = new ViewFinder(root);
                        iconView = finder.imageView(R.id.store_category_icon_view);
                        nameView = finder.textView(R.id.store_category_name_view);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(CategoryInfo categoryInfo, int i) {
                        GlideUtils.loadImage(StoreHomeActivity.this, categoryInfo.getIconId(), iconView);
                        nameView.setText(categoryInfo.getName());
                    }
                };
            }
        };
    }

    /**
     * Fetches only page 0 with 20 items, passing the fixed sort, company and direction values as
     * they stand. Nothing here requests later pages.
     */
    private void loadCommodityList() {
        int page = 0;
        int pageSize = 20;
        int sortType = 1;
        int company = 2;
        int sortDirection = 1;

        GetCommodityListByStore request = new GetCommodityListByStore(storeId, page, pageSize, sortType, company, sortDirection);
        HttpEngine.invoke(this, request, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommodityInfo> commodityInfos = myResponse.getCommodities();
                // A null list leaves the rows as they were. A non-null list replaces the data and
                // redraws the whole list.
                if (commodityInfos != null) {
                    storeCommodityAdapter.setData(commodityInfos);
                    storeCommodityAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getCategoryList() {
        // Sends -1 as the first argument and the store id as the second.
        GetCategoryList request = new GetCategoryList(-1, storeId);
        HttpEngine.invoke(this, request, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                // The field and the adapter end up sharing the same list object from the response.
                mCategoryInfos = myResponse.getCategories();
                storeCategoryAdapter.setData(mCategoryInfos);
                storeCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The home item, shown as the up arrow because setDisplayHomeAsUpEnabled was called, acts as
     * back and returns true. Every other item is passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rst = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                rst = true;
                break;
            default:
                rst = super.onOptionsItemSelected(item);
                break;
        }
        return rst;
    }
}
