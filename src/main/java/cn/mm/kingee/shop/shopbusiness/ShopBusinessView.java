package cn.mm.kingee.shop.shopbusiness;

import cn.mm.ecommerce.shop.datamodel.ShopBusiness;
import cn.mm.framework.mvp.BaseView;

import java.util.List;

/**
 * View side of the shop business screen, fed by ShopBusinessPresenter.
 */
public interface ShopBusinessView extends BaseView{
    /**
     * update shop business list
     *
     * @param list shop business list
     */
    void showShopBusinessList(List<ShopBusiness> list);
}
