/*
 * Shows the results of a fuzzy shop search for the keyword passed in the "SHOP_NAME" extra.
 * onCreate first builds the RecyclerView with sticky headers, dividers and an item click listener,
 * and then sends the request, so the adapter exists before the response arrives. On success, the
 * activities and shops in the response are wrapped in SearchResultWrapper objects tagged with an
 * item type. Together they become a single list in the adapter, and a click opens the activity
 * detail page or the shop detail page depending on that tag.
 */
package cn.mm.kingee.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.activity.ActivitiesDetailActivity;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.R;
import cn.mm.kingee.search.adapter.KingSearchResultAdapter;
import cn.mm.kingee.search.datamodel.SearchResult;
import cn.mm.kingee.search.datamodel.SearchResultWrapper;
import cn.mm.kingee.search.invokeitem.GetShopByFuzzy;
import cn.mm.lib.DensityUtils;
import cn.mm.lib.ObjectUtils;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class KingSearchResultActivity extends BaseActivity
{
    private Activity mActivity;
    private RecyclerView rv;
    private KingSearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setHaveToolbar(false);
        setContentView(R.layout.activity_king_search_result);
        initView();

        // 获取模糊查询数据
        getData();
    }

    @Override
    public void initToolbar(Toolbar toolbar)
    {
    }

    private void initView()
    {
        findViewById(R.id.iv_king_search_result_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Tapping the search text area also goes back, returning the user to the history page
        // where a new keyword can be typed.
        findViewById(R.id.rl_search_content_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        TextView searchContent = (TextView) findViewById(R.id.tv_king_search_result_content);

        // A missing or empty extra leaves the header text blank; the request in getData is still
        // built from the same value.
        String shopName = getIntent().getStringExtra("SHOP_NAME");
        if (TextUtils.isEmpty(shopName))
        {
            searchContent.setText("");
        } else
        {
            searchContent.setText(shopName);
        }

        // 初始化RV
        rv = (RecyclerView) findViewById(R.id.rv_king_search_result);
        // This page's recycler and adapter are set up here, before getData runs, because the
        // network callback calls adapter.setData.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        // 适配器
        adapter = new KingSearchResultAdapter(mActivity);
        // 悬停头部
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        rv.addItemDecoration(headersDecor);
        // 分割线
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.colorResId(R.color.grey_line_bg);
        // Converts 1dp to pixels, so the divider keeps the same physical thickness across screen
        // densities.
        builder.size(DensityUtils.dp2px(1f));
        HorizontalDividerItemDecoration gridDividerItemDecoration = builder.build();
        rv.addItemDecoration(gridDividerItemDecoration);

        rv.setAdapter(adapter);
        // Item clicks come through a touch listener rather than listeners on each row, so the
        // clicked row is found again through adapter.getItem(position).
        rv.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                SearchResultWrapper wrapper = adapter.getItem(position);
                // 2: 活动, 1: 店铺
                if (wrapper.getType() == KingSearchResultAdapter.ITEM_TYPE_ACTIVITY)
                {
                    // The activity object itself goes into the Intent under "Activities", while
                    // for shops only the id is passed under "SHOP_ID".
                    cn.mm.ecommerce.datamodel.Activity activity = (cn.mm.ecommerce.datamodel.Activity) wrapper.getT();
                    Intent intent = new Intent(mActivity, ActivitiesDetailActivity.class);
                    intent.putExtra("Activities", activity);
                    startActivity(intent);
                } else if (wrapper.getType() == KingSearchResultAdapter.ITEM_TYPE_SHOP)
                {
                    Shop shop = (Shop) wrapper.getT();
                    Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                    intent.putExtra("SHOP_ID", shop.getShopId());
                    startActivity(intent);
                }
            }
        }));
    }

    /**
     * Reads the keyword again from the Intent and sends it as a GetShopByFuzzy request through
     * HttpEngine.shop; the typed callback receives the parsed SearchResult.
     */
    private void getData()
    {
        String shopName = getIntent().getStringExtra("SHOP_NAME");

        GetShopByFuzzy getShopByFuzzy = new GetShopByFuzzy(shopName);
        HttpEngine.shop(mActivity, getShopByFuzzy, new JsonBossCallback<SearchResult>()
        {
            @Override
            public void onSuccess(SearchResult searchResult, Call call, Response response)
            {
                // Activities are added before shops, so with 2 activities and 3 shops, positions 0
                // and 1 are activities and positions 2 to 4 are shops.
                List<SearchResultWrapper> reslut = new ArrayList<>();
                // When the parsed result is null the adapter is left unchanged; when both lists
                // are empty an empty list is still set, which clears any rows shown before.
                if (searchResult != null)
                {
                    if (!ObjectUtils.isEmpty(searchResult.getActivitys()))
                    {
                        List<cn.mm.ecommerce.datamodel.Activity> activitys = searchResult.getActivitys();
                        for (int i = 0; i < activitys.size(); i++)
                        {
                            cn.mm.ecommerce.datamodel.Activity activity = activitys.get(i);
                            SearchResultWrapper<cn.mm.ecommerce.datamodel.Activity> wrapper = new SearchResultWrapper<cn.mm.ecommerce.datamodel.Activity>(activity);
                            // The type tag is what both the adapter and the click handler use to
                            // tell activities from shops and to cast getT() back.
                            wrapper.setType(KingSearchResultAdapter.ITEM_TYPE_ACTIVITY);
                            reslut.add(wrapper);
                        }
                    }

                    if (!ObjectUtils.isEmpty(searchResult.getShops()))
                    {
                        List<Shop> shops = searchResult.getShops();

                        for (int i = 0; i < shops.size(); i++)
                        {
                            Shop shop = shops.get(i);
                            SearchResultWrapper<Shop> wrapper = new SearchResultWrapper<Shop>(shop);
                            wrapper.setType(KingSearchResultAdapter.ITEM_TYPE_SHOP);
                            reslut.add(wrapper);
                        }
                    }

                    // 设置数据并刷新
                    adapter.setData(reslut);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
