/*
 * Connects ShopListView to a shop data source and a banner data source, both created in the
 * constructor. Each load method starts a request with a callback, and the callback passes the
 * result to the view's matching show method. The view reference is held for the presenter's
 * lifetime. Failure handling differs per request: banners fall back to an empty list, the filtered
 * and sorted shop loads clear the list, and the other loads leave the screen as it is.
 */
package cn.mm.kingee.shop.shoplist;

import cn.mm.ecommerce.shop.ShopDataRepository;
import cn.mm.ecommerce.shop.ShopDataSource;
import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.datamodel.ShopOrder;
import cn.mm.framework.mvp.BasePresenter;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.banner.BannersDataSource;
import cn.mm.kingee.data.banner.BannersRepository;

import com.google.common.collect.Lists;

import java.util.List;

public class ShopListPresenter implements BasePresenter {
    private ShopDataSource shopDataSource;
    private BannersDataSource bannersDataSource;
    private ShopListView mView;

    public ShopListPresenter(ShopListView view) {
        shopDataSource = new ShopDataRepository();
        bannersDataSource = new BannersRepository();
        mView = view;
    }

    /**
     * On failure an empty list is passed, so the pager shows no pages instead of keeping old
     * banners.
     */
    public void loadBrandHomeBanners() {
        bannersDataSource.loadShopBanners(new BannersDataSource.LoadBannersCallback() {
            @Override
            public void onBannersLoaded(List<Banner> banners) {
                mView.showBanners(banners);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showBanners(Lists.<Banner>newArrayList());
            }
        });
    }

    /**
     * Loads the unfiltered list; on failure the list already shown stays unchanged.
     */
    public void loadShopList(int shopType) {
        shopDataSource.loadShopList(shopType, new ShopDataSource.LoadShopListCallback() {
            @Override
            public void onShopListLoaded(List<Shop> list) {
                mView.showListView(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * floorId and orderby are forwarded unchanged; if no data is available, the shop list is
     * cleared through showEmpty.
     */
    public void loadShopListByFloorId(int shopType, String floorId, int orderby) {
        shopDataSource.loadShopListByFloorId(shopType, floorId, orderby, new ShopDataSource.LoadShopListCallback() {
            @Override
            public void onShopListLoaded(List<Shop> list) {
                mView.showListView(list);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showEmpty();
            }
        });
    }

    /**
     * x and y are only meaningful for the distance order; the activity passes 0, 0 for order 0.
     */
    public void loadShopListByOrderBy(int shopType, int orderBy, String floorId, double x, double y) {
        shopDataSource.loadShopListByOrderBy(shopType, orderBy, floorId, x, y, new ShopDataSource.LoadShopListCallback() {
            @Override
            public void onShopListLoaded(List<Shop> list) {
                mView.showListView(list);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showEmpty();
            }
        });
    }

    /**
     * The floor picker opens only after a successful load; on failure nothing opens.
     */
    public void loadFloorList() {
        shopDataSource.loadFloorList(new ShopDataSource.LoadFloorListCallback() {
            @Override
            public void onFloorListLoaded(List<Floor> list) {
                mView.showSelectFloorView(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * The order picker opens only after a successful load; on failure nothing opens.
     */
    public void loadShopOrderList() {
        shopDataSource.loadShopOrderList(new ShopDataSource.LoadShopOrderListCallback() {
            @Override
            public void onShopOrderListLoaded(List<ShopOrder> list) {
                mView.showOrderView(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }
}
