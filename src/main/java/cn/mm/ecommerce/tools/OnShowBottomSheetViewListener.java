/*
 * Callback handing over a shown bottom sheet view and its cart entry.
 */
package cn.mm.ecommerce.tools;

import android.view.View;

import cn.mm.ecommerce.datamodel.ShoppingCartInfo;

public interface OnShowBottomSheetViewListener {
    void onBottomSheetShown(View bottomSheet, ShoppingCartInfo shoppingCartInfo);
}
