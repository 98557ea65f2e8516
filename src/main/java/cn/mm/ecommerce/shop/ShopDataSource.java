/*
 * Declares how shop data is loaded and how praise and collection actions are sent, each operation
 * reporting its outcome through its own nested callback interface rather than a return value. Load
 * callbacks pair a loaded method with onDataNotAvailable, and action callbacks pair a success
 * method with a failed one.
 */
package cn.mm.ecommerce.shop;

import android.support.annotation.NonNull;

import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.ecommerce.shop.datamodel.RecommendShop;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.ecommerce.shop.datamodel.ShopComment;
import cn.mm.ecommerce.shop.datamodel.ShopInfo;
import cn.mm.ecommerce.shop.datamodel.ShopOrder;

import java.util.List;

/**
 * 商铺数据源
 */
public interface ShopDataSource {

    void loadRecommendShops(@NonNull LoadRecommendShopsCallback callback);

    interface LoadRecommendShopsCallback {
        void onRecommendShopsLoaded(List<RecommendShop> shops);

        void onDataNotAvailable();
    }

    void loadShopBusinessList(@NonNull LoadShopBusinessListCallback callback);

    interface LoadShopBusinessListCallback {
        void onShopBusinessListLoaded(List<ShopBusiness> shopBusinesses);

        void onDataNotAvailable();
    }

    /**
     * The three list loaders share LoadShopListCallback, so one listener can serve loading by
     * formatType alone, by floor, or by order with coordinates.
     */
    void loadShopList(int formatType, @NonNull LoadShopListCallback callback);

    void loadShopListByFloorId(int formatType, String floorId, int orderBy, @NonNull LoadShopListCallback callback);

    /**
     * floorId follows orderBy here but precedes it in loadShopListByFloorId; callers must match
     * each signature's own order, since both are plain values and a swap would not fail to compile
     * when types happen to line up.
     */
    void loadShopListByOrderBy(int formatType, int orderBy, String floorId, double x, double y, @NonNull LoadShopListCallback callback);

    interface LoadShopListCallback {
        void onShopListLoaded(List<Shop> shops);

        void onDataNotAvailable();
    }

    void loadShopDetail(String shopId, @NonNull GetShopDetailCallback callback);

    interface GetShopDetailCallback {
        void onShopDetailLoaded(ShopInfo shopInfo);

        void onDataNotAvailable();
    }

    void loadFloorList(@NonNull LoadFloorListCallback callback);

    interface LoadFloorListCallback {
        void onFloorListLoaded(List<Floor> floors);

        void onDataNotAvailable();
    }

    void loadShopOrderList(@NonNull LoadShopOrderListCallback callback);

    interface LoadShopOrderListCallback {
        void onShopOrderListLoaded(List<ShopOrder> shopOrders);

        void onDataNotAvailable();
    }

    void loadShopComments(String shopId, OnShopCommentsCallback callback);

    interface OnShopCommentsCallback {
        void onShopCommentsLoaded(List<ShopComment> shopComments);

        void onDataNotAvailable();
    }

    /**
     * Praise and collection each have a separate cancel method with its own callback type, so the
     * outcome of an undo is reported apart from the outcome of the action.
     */
    void praiseShop(String shopId, OnPraiseShopCallback callback);

    interface OnPraiseShopCallback {
        void onPraiseSuccess();

        void onPraiseFailed();
    }

    void cancelPraiseShop(String shopId, OnCancelPraiseShopCallback callback);

    interface OnCancelPraiseShopCallback {
        void onCancelPraiseSuccess();

        void onCancelPraiseFailed();
    }

    void collectionShop(String shopId, OnCollectionShopCallback callback);

    interface OnCollectionShopCallback {
        void onCollectionSuccess();

        void onCollectionFailed();
    }

    void cancelCollectionShop(String shopId, OnCancelCollectionShopCallback callback);

    interface OnCancelCollectionShopCallback {
        void onCancelCollectionSuccess();

        void onCancelCollectionFailed();
    }
}
