package cn.mm.ecommerce.tools;

import cn.mm.ecommerce.datamodel.ShoppingCartInfo;

/**
* <msg>提供删除按键被按下的监听器
*/
public interface OnDelBtnClickedListener {
    /**
    * 当删除被点击
    *
    * @param shoppingCartInfo 要移除的购物车信息
    * @param commodityId 商品id
    * @param storePositionValue 商品所属店铺在列表中的索引
    */
    void onDelBtnClicked(ShoppingCartInfo shoppingCartInfo, int commodityId, int storePositionValue);
}
