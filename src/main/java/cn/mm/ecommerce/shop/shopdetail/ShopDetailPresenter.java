/*
 * Connects the shop detail screen to ShopDataRepository. Each public method starts one data-source
 * request for a shop id and turns its callback into calls on the ShopDetailView given to the
 * constructor. A loaded shop is spread across the view's show methods, and a failed comment load
 * is reported as a null list. Each praise and collection request, and each of their cancels, maps
 * success and failure to the matching view method.
 */
package cn.mm.ecommerce.shop.shopdetail;

import cn.mm.ecommerce.shop.ShopDataRepository;
import cn.mm.ecommerce.shop.ShopDataSource;
import cn.mm.ecommerce.shop.datamodel.ShopComment;
import cn.mm.ecommerce.shop.datamodel.ShopInfo;
import cn.mm.framework.mvp.BasePresenter;

import java.util.List;

public class ShopDetailPresenter implements BasePresenter {

    private ShopDataSource shopDataSource;

    private ShopDetailView mView;


    /**
     * The view is held for the presenter's lifetime, and a new repository is created per
     * presenter.
     */
    public ShopDetailPresenter(ShopDetailView view) {
        mView = view;
        shopDataSource = new ShopDataRepository();
    }

    //获取店铺详情
    public void getShopDetail(String shopId) {
        shopDataSource.loadShopDetail(shopId, new ShopDataSource.GetShopDetailCallback() {
            @Override
            public void onShopDetailLoaded(ShopInfo shopInfo) {
                // The show calls run in this order, with one ShopInfo field per call.
                // showShopPraise and showShopCollection seed the toggle state the screen's taps
                // depend on.
                mView.showEnterOnlineBtn(shopInfo.isHasVirtual(), shopInfo.getVirtualShopId());
                mView.showShopName(shopInfo.getShopName());
                mView.showShopImage(shopInfo.getBannerImage());
                mView.showShopPraise(shopInfo.isPraise(), shopInfo.getPraiseNum());
                mView.showShopCollection(shopInfo.isCollection(), shopInfo.getCollectionNum());
                mView.showShopLogo(shopInfo.getShopLogo());
                mView.showShopType(shopInfo.getShopType());
                mView.showShopDistance(shopInfo.getDistance());
                mView.showShopProductList(shopInfo.getImageId());
                mView.showShopLocation(shopInfo.getAdd(), shopInfo.getPoiId());
                mView.showShopContact(shopInfo.getTel());
                mView.showShopTime(shopInfo.getShopHours());
                mView.showShopIntroduce(shopInfo.getShopInfo());
                // The share uses the share page as url, the shop name as title and the shop
                // introduction as description.
                mView.showShare(shopInfo.getSharePage(), shopInfo.getShopName(), shopInfo.getShopInfo());
            }

            // A failed detail load calls nothing on the view, so the screen keeps its layout
            // defaults.
            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    //获取店铺评论
    public void getShopComments(String shopId) {
        shopDataSource.loadShopComments(shopId, new ShopDataSource.OnShopCommentsCallback() {
            @Override
            public void onShopCommentsLoaded(List<ShopComment> shopComments) {
                mView.showShopCommentsListView(shopComments);
            }

            @Override
            public void onDataNotAvailable() {
                // Null here makes the view show its empty-comments state, the same as an empty
                // result.
                mView.showShopCommentsListView(null);
            }
        });

    }

    /**
     * The view opens the loading view before calling this, and either callback path leads to a
     * view method that dismisses it.
     */
    public void praiseShop(String shopId) {
        shopDataSource.praiseShop(shopId, new ShopDataSource.OnPraiseShopCallback() {
            @Override
            public void onPraiseSuccess() {
                mView.showPraiseSuccess();
            }

            @Override
            public void onPraiseFailed() {
                mView.showPraiseFailed();
            }
        });
    }


    /**
     * Used when the view's cached flag says the shop is already praised.
     */
    public void cancelPraiseShop(String shopId) {
        shopDataSource.cancelPraiseShop(shopId, new ShopDataSource.OnCancelPraiseShopCallback() {
            @Override
            public void onCancelPraiseSuccess() {
                mView.showCancelPraiseSuccess();
            }

            @Override
            public void onCancelPraiseFailed() {
                mView.showCancelPraiseFailed();
            }
        });
    }


    /**
     * Collection counterpart of praiseShop, with the same loading-view pairing.
     */
    public void collectionShop(String shopId) {
        shopDataSource.collectionShop(shopId, new ShopDataSource.OnCollectionShopCallback() {
            @Override
            public void onCollectionSuccess() {
                mView.showCollectionSuccess();
            }

            @Override
            public void onCollectionFailed() {
                mView.showCollectionFailed();
            }
        });
    }


    /**
     * Used when the view's cached flag says the shop is already collected.
     */
    public void cancelCollectionShop(String shopId) {
        shopDataSource.cancelCollectionShop(shopId, new ShopDataSource.OnCancelCollectionShopCallback() {
            @Override
            public void onCancelCollectionSuccess() {
                mView.showCancelCollectionSuccess();
            }

            @Override
            public void onCancelCollectionFailed() {
                mView.showCancelCollectionFailed();
            }
        });
    }
}
