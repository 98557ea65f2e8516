/*
 * Lists the calls ShopDetailPresenter makes on the shop detail screen: one per shop field, one for
 * the comment list, and a success and failure pair for praise, collection and each of their
 * cancels.
 */
package cn.mm.ecommerce.shop.shopdetail;

import cn.mm.ecommerce.shop.datamodel.ShopComment;
import cn.mm.framework.mvp.BaseView;

import java.util.List;

public interface ShopDetailView extends BaseView{
    /**
     * virtualShopId is only used when isShow is true.
     */
    void showEnterOnlineBtn(boolean isShow, String virtualShopId);
    void showShopName(String shopName);
    void showShopImage(String url);
    void showShopPraise(boolean isPraised, int praiseNum);
    void showShopCollection(boolean isCollected, int collectionNum);

    void showShopLogo(String url);
    void showShopType(String type);
    void showShopDistance(String distance);

    /**
     * imageId is a comma-separated list of product image ids.
     */
    void showShopProductList(String imageId);
    void showShopLocation(String location,String poiId);
    void showShopContact(String contact);
    void showShopTime(String time);
    void showShopIntroduce(String introduce);

    void showShare(String url, String title, String description);

    void showPraiseSuccess();

    void showPraiseFailed();

    void showCancelPraiseSuccess();

    void showCancelPraiseFailed();

    void showCollectionSuccess();

    void showCollectionFailed();

    void showCancelCollectionSuccess();

    void showCancelCollectionFailed();

    /**
     * Receives null when comments fail to load, so implementations must handle null as well as
     * empty.
     */
    void showShopCommentsListView(List<ShopComment> shopComments);



}
