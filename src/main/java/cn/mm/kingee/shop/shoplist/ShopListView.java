/*
 * Lets ShopListPresenter push banners, shop lists, picker options and the empty state to the
 * screen without depending on the activity type.
 */
package cn.mm.kingee.shop.shoplist;

import cn.mm.ecommerce.shop.datamodel.Floor;
import cn.mm.ecommerce.shop.datamodel.Shop;
import cn.mm.ecommerce.shop.datamodel.ShopOrder;
import cn.mm.kingee.data.banner.Banner;

import java.util.List;

public interface ShopListView {
    void showBanners(List<Banner> banners);
    void showListView(List<Shop> list);
    void showSelectFloorView(List<Floor> floorList);
    void showOrderView(List<ShopOrder> orderList);
    void showEmpty();
}
