package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The cart lines of one store with the store's discounts and freight.
 */
public class StoreShoppingCartInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int storeId;
    private String storeName;
    private List<ShoppingCartInfo> shoppingCartInfos;
    private List<DiscountInfo> discountInfo;
    private float priceActual;
    private float freight;
    private String remark;  // the buyer's note to the store, filled in before ordering
    private boolean selected;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public List<ShoppingCartInfo> getShoppingCartInfos() {
        return shoppingCartInfos;
    }

    public void setShoppingCartInfos(List<ShoppingCartInfo> shoppingCartInfos) {
        this.shoppingCartInfos = shoppingCartInfos;
    }

    public List<DiscountInfo> getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(List<DiscountInfo> discountInfo) {
        this.discountInfo = discountInfo;
    }

    public float getPriceActual() {
        return priceActual;
    }

    public void setPriceActual(float priceActual) {
        this.priceActual = priceActual;
    }

    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
