/*
 * Loads the shop business list from a ShopDataRepository and passes it to the view. The view given
 * to the constructor receives every loaded list.
 */
package cn.mm.kingee.shop.shopbusiness;

import cn.mm.ecommerce.shop.ShopDataRepository;
import cn.mm.ecommerce.shop.ShopDataSource;
import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.framework.mvp.BasePresenter;

import java.util.List;

public class ShopBusinessPresenter implements BasePresenter {

    private ShopBusinessView mView;
    private ShopDataSource shopDataSource;

    public ShopBusinessPresenter(ShopBusinessView view) {
        this.mView = view;
        shopDataSource = new ShopDataRepository();
    }

    public void loadShopBusinessList() {
        shopDataSource.loadShopBusinessList(new ShopDataSource.LoadShopBusinessListCallback() {
            @Override
            public void onShopBusinessListLoaded(List<ShopBusiness> list) {
                mView.showShopBusinessList(list);
            }

            // When no data is available nothing is shown or cleared, so the view keeps whatever
            // list it already had.
            @Override
            public void onDataNotAvailable() {

            }
        });
    }
}
