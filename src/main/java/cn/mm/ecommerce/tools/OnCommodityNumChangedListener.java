/*
 * Callback for a cart entry's quantity change, giving the picker, store index, entry, and old and
 * new counts.
 */
package cn.mm.ecommerce.tools;

import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.external.widget.HorizontalNumberPicker;

public interface OnCommodityNumChangedListener {
    void onCommodityNumChanged(HorizontalNumberPicker numberPicker, int storePositionValue, ShoppingCartInfo shoppingCartInfo, int originalValue, int newValue);
}
