/*
 * Parameterless callback; listeners must re-read selection state themselves.
 */
package cn.mm.ecommerce.tools;

/**
* <msg>提供一个商品是否被选中的监听器
*/
public interface OnCommoditySelectListener {
    void onCommoditySelected();

}
