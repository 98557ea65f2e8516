/*
 * Callbacks that report loading state, a loaded Shop, an error message or a toast.
 */
package cn.mm.hkairport.map.shopdetails;

import cn.mm.hkairport.map.entity.Shop;

public interface IShopDetailsV {

    void showProgressbar(boolean show);

    void onDetailsSuccess(Shop shop);

    void onDetailsError(String msg);

    void showToast(String msg);
}
