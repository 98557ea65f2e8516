package cn.mm.kingee.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mm.ecommerce.shop.ShopDataRepository;
import cn.mm.ecommerce.shop.ShopDataSource;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.R;
import cn.mm.kingee.search.adapter.KingSearchIndexAdapter;
import cn.mm.kingee.search.adapter.SearchRecommendShopItem;
import cn.mm.kingee.search.invokeitem.GetShopDiscounts;
import cn.mm.kingee.search.invokeitem.GetShopPopularitys;
import cn.mm.kingee.shop.shoplist.ShopListActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The mall search page: a search box that leads to KingSearchHistoryActivity, the shop categories
 * (each opens its shop list), and the shops with offers and the most popular shops (each opens the
 * shop).
 */
public class KingSearchActivity extends BaseActivity {

    private KingSearchIndexAdapter indexAdapter;
    private CommonRcvAdapter<Shop> discountAdapter;
    private CommonRcvAdapter<Shop> popularAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHaveToolbar(false);
        setContentView(R.layout.activity_king_search);

        findViewById(R.id.iv_king_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_king_search_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KingSearchActivity.this, KingSearchHistoryActivity.class));
            }
        });

        RecyclerView indexRv = (RecyclerView) findViewById(R.id.rv_king_search_index);
        indexRv.setLayoutManager(new GridLayoutManager(this, 4));
        indexAdapter = new KingSearchIndexAdapter(this);
        indexRv.setAdapter(indexAdapter);
        indexRv.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(KingSearchActivity.this, ShopListActivity.class);
                intent.putExtra("SHOP_TYPE", indexAdapter.getItem(position).getFormatType());
                startActivity(intent);
            }
        }));

        discountAdapter = shopList(R.id.rv_king_search_discount);
        popularAdapter = shopList(R.id.rv_king_search_popularity);

        new ShopDataRepository().loadShopBusinessList(new ShopDataSource.LoadShopBusinessListCallback() {
            @Override
            public void onShopBusinessListLoaded(List<ShopBusiness> list) {
                indexAdapter.setData(list);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        loadShops(new GetShopDiscounts(), discountAdapter);
        loadShops(new GetShopPopularitys(), popularAdapter);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
    }

    /** A list of shops in the view of that id; a tap opens the shop. */
    private CommonRcvAdapter<Shop> shopList(int id) {
        RecyclerView rv = (RecyclerView) findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(false);
        final CommonRcvAdapter<Shop> adapter = new CommonRcvAdapter<Shop>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new SearchRecommendShopItem(KingSearchActivity.this);
            }
        };
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(KingSearchActivity.this, ShopDetailActivity.class);
                intent.putExtra("SHOP_ID", adapter.getData().get(position).getShopId());
                startActivity(intent);
            }
        }));
        return adapter;
    }

    private void loadShops(HttpInvokeItem item, final CommonRcvAdapter<Shop> adapter) {
        HttpEngine.shop(this, item, new JsonBossCallback<List<Shop>>() {
            @Override
            public void onSuccess(List<Shop> shops, Call call, Response response) {
                if (shops != null) {
                    adapter.setData(shops);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
