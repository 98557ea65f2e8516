/*
 * Shows the shops of one business type as a list under a banner pager, with two tabs that open
 * drop-down pickers to filter the list by floor or to sort it. The type comes from the
 * SHOP_ID-style intent extra SHOP_TYPE and sets the toolbar title. Every data request goes through
 * ShopListPresenter, which answers by calling back the ShopListView methods here. Those methods
 * refill the adapters or open a picker. The chosen floor id and order key are kept in fields, so
 * each new pick reloads with the other choice still applied. A broadcast receiver keeps the latest
 * device location for sorting by distance.
 */
package cn.mm.kingee.shop.shoplist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.datamodel.ShopOrder;
import cn.mm.ecommerce.shop.datamodel.ShopType;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.ecommerce.shop.shoplist.adapter.ShopItem;
import cn.mm.external.adapter.CommonPagerAdapter;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.R;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.banner.adapter.BannerItem;
import cn.mm.kingee.shop.shoplist.widget.SelectFloorPopupWin;
import cn.mm.kingee.shop.shoplist.widget.SelectOrderPopupWin;
import cn.milatro.data.NPLocalPoint;

import com.google.common.collect.Lists;
import com.milatro.maps.manager.service.LocationService;
import com.viewpagerindicator.PageIndicator;

import java.util.List;

public class ShopListActivity extends BaseActivity implements ShopListView{
    private ShopListPresenter mPreseter;
    private CommonToolbar commonToolbar;
    private CommonRcvAdapter<Shop> adapter;
    private CommonPagerAdapter<Banner> bannerAdapter;
    /**
     * Holds this activity so the anonymous adapters and listeners can pass it as a Context.
     */
    private Activity mActivity;
    private String title = "";

    /**
     * Read from the SHOP_TYPE extra, defaulting to 0, and passed to every shop load.
     */
    private int shopType;
    private LocationReceiver locationReceiver;
    /**
     * Last location taken from the location broadcast; null before the first fix and after a
     * broadcast with code 1.
     */
    private NPLocalPoint locationPoint;

    private TextView floorNameTv;
    /**
     * Null until a floor is picked, and may hold "all"; passed unchanged to the sorted loads.
     */
    private String mFloorId;
    private TextView orderByTv;
    /**
     * Order key sent with floor-filtered loads; starts at 3 and takes the picked option's
     * getOrderBy value once a sort option is chosen.
     */
    private int mOrderBy = 3;
    private RelativeLayout selectFloorRl;
    private RelativeLayout orderByRl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        mPreseter = new ShopListPresenter(this);
        setContentView(R.layout.activity_shop_list);
        initView();
        // getData must run before loadShopList below, because it fills shopType; it also sets the
        // title through commonToolbar, which initToolbar assigns.
        getData();
        mPreseter.loadBrandHomeBanners();
        mPreseter.loadShopList(shopType);

        // The receiver only updates locationPoint; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("milatro.intent.action.location");
        locationReceiver = new LocationReceiver();
        registerReceiver(locationReceiver, intentFilter);
    }

    private void getData() {
        shopType = getIntent().getIntExtra("SHOP_TYPE", 0);
        title = ShopType.getShopBusinessName(shopType);
        commonToolbar.setTitle(title);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        ViewPager vp = (ViewPager) findViewById(R.id.vp_shop_banner);
        // Both adapters start with null data and are filled later by showBanners and showListView.
        bannerAdapter = new CommonPagerAdapter<Banner>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new BannerItem(mActivity);
            }
        };
        vp.setAdapter(bannerAdapter);
        vp.setCurrentItem(0);

        final PageIndicator mIndicator = (PageIndicator) findViewById(R.id.shop_banner_indicator);
        // Bound to the same pager, so the indicator follows its page changes.
        mIndicator.setViewPager(vp);

        floorNameTv = (TextView) findViewById(R.id.tv_floor_name);
        orderByTv = (TextView) findViewById(R.id.tv_order_by);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_shop_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        adapter = new CommonRcvAdapter<Shop>(null) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new ShopItem(mActivity);
            }
        };
        rv.setAdapter(adapter);

        // The tap position indexes the adapter's current data, so it matches whatever list was
        // shown last, whether filtered, sorted or full.
        rv.addOnItemTouchListener(new RVHItemClickListener(mActivity, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Shop shop = (Shop) adapter.getData().get(position);
                Intent intent = new Intent(mActivity, ShopDetailActivity.class);
                intent.putExtra("SHOP_ID", shop.getShopId());
                startActivity(intent);
            }
        }));

        selectFloorRl = (RelativeLayout) findViewById(R.id.rl_shop_select_floor);
        orderByRl = (RelativeLayout) findViewById(R.id.rl_shop_order_by);

        selectFloorRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when the presenter calls showSelectFloorView back; the
                // tapped tab turns white and the other turns grey.
                mPreseter.loadFloorList();

                selectFloorRl.setBackgroundColor(Color.WHITE);
                orderByRl.setBackgroundColor(Color.parseColor("#EAEAEA"));
            }
        });

        orderByRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreseter.loadShopOrderList();

                selectFloorRl.setBackgroundColor(Color.parseColor("#EAEAEA"));
                orderByRl.setBackgroundColor(Color.WHITE);
            }
        });

    }

    @Override
    public void showBanners(List<Banner> banners) {
        bannerAdapter.setData(banners);
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showListView(List<Shop> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSelectFloorView(List<Floor> floorList) {
        // A new popup is built on each call and anchored under the ll_shop_select bar.
        final SelectFloorPopupWin popupWin = new SelectFloorPopupWin(this);
        popupWin.setData(floorList);
        popupWin.showAsDropDown(findViewById(R.id.ll_shop_select));
        popupWin.setOnSelectFloor(new SelectFloorPopupWin.OnSelectFloor() {
            @Override
            public void onSelect(Floor floor) {
                popupWin.dismiss();
                floorNameTv.setText(floor.getFloorName());
                mFloorId = floor.getFloorId();
                // The id "all" reloads the full list without mOrderBy, as onCreate does; any other
                // id, for example "F2" with mOrderBy 3, calls loadShopListByFloorId(shopType,
                // "F2", 3).
                if("all".equals(floor.getFloorId())) {
                    mPreseter.loadShopList(shopType);
                }else{
                    mPreseter.loadShopListByFloorId(shopType, floor.getFloorId(), mOrderBy);
                }
            }
        });
        // However the popup closes, both tabs go back to grey.
        popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectFloorRl.setBackgroundColor(Color.parseColor("#EAEAEA"));
                orderByRl.setBackgroundColor(Color.parseColor("#EAEAEA"));
            }
        });
    }

    @Override
    public void showOrderView(List<ShopOrder> orderList) {
        final SelectOrderPopupWin popupWin = new SelectOrderPopupWin(this);
        popupWin.setData(orderList);
        popupWin.showAsDropDown(findViewById(R.id.ll_shop_select));
        popupWin.setOnSelectFloor(new SelectOrderPopupWin.OnSelectFloor() {
            @Override
            public void onSelect(ShopOrder order) {
                popupWin.dismiss();
                orderByTv.setText(order.getName());
                // Stored so that a later floor pick keeps this sort order.
                mOrderBy = order.getOrderBy();

                // Order 0 sends coordinates 0, 0. Order 1 sends the last known location. Any other
                // value only updates the label and mOrderBy, with no reload.
                if (order.getOrderBy() == 0) {
                    mPreseter.loadShopListByOrderBy(shopType, order.getOrderBy(), mFloorId, 0, 0);
                }else if (order.getOrderBy() == 1) {
                    // ordering by distance needs a known position
                    if (locationPoint != null) {
                        mPreseter.loadShopListByOrderBy(shopType, order.getOrderBy(), mFloorId,
                                locationPoint.getX(), locationPoint.getY());
                    }else{
                        // With no location fix, the list is cleared rather than shown in the wrong
                        // order.
                        showEmpty();
                    }
                }
            }
        });
        popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectFloorRl.setBackgroundColor(Color.parseColor("#EAEAEA"));
                orderByRl.setBackgroundColor(Color.parseColor("#EAEAEA"));
            }
        });
    }

    @Override
    public void showEmpty() {
        // An empty list rather than null clears the rows while the adapter keeps data to index.
        adapter.setData(Lists.<Shop>newArrayList());
        adapter.notifyDataSetChanged();
    }

    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Code 0 stores the broadcast's point and code 1 clears it, so a later distance sort
            // shows an empty list until a new fix arrives.
            int code = LocationService.getUpdateLocationCode(intent);
            switch (code) {
                case 0:
                    locationPoint = LocationService.getUpdateLocationPoint(intent);
                    break;
                case 1:
                    locationPoint = null;
                    break;
                case 2:
                    LocationService.getMapDegree(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        if (locationReceiver != null)
            unregisterReceiver(locationReceiver);

    }
}
