/*
 * Holds one shopping-cart line as a serializable bean: the commodity, its chosen color and spec
 * (each as text plus id, with the offered options in colors and specs), quantity, list and actual
 * price, freight, discounts, and the selection and disabled flags. Callers fill and read it only
 * through plain accessors. addDiscountInfo is the one method that does more than assign: it
 * creates the discount list on first use.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车相关数据
 */
public class ShoppingCartInfo implements Serializable {
    /**
     * Fixed at 1 so Java serialization doesn't derive an id from the class shape; changing it
     * makes copies serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int commodityId;
    private String name;
    private String color;
    private int colorId;
    private String spec;
    private int specId;
    /**
     * Unchecked: zero or negative quantities are stored as given.
     */
    private int qty;
    private float price;
    private float priceActual;
    /**
     * Starts at 0, so a line whose freight is never set reports none.
     */
    private float freight = 0;
    /**
     * Null until setDiscountInfo or addDiscountInfo runs.
     */
    private List<DiscountInfo> discountInfo;
    /**
     * Boxed, so it stays null until set, unlike the int ids, which default to 0; assigning a null
     * result to an int unboxes it and throws NullPointerException.
     */
    private Integer iconId;
    private int type;
    private int relative_id;
    private List<CommodityAttr> colors;
    private List<CommodityAttr> specs;
    private boolean isSelected = false;
    private int peopleLimit;
    private String commodityName;
    private CommodityInfo commodity;
    /**
     * An int flag starting at 0; the class attaches no meaning to any value.
     */
    private int disabled = 0;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public int getSpecId() {
        return specId;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getQty() {
        return qty;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void setPriceActual(float priceActual) {
        this.priceActual = priceActual;
    }

    public float getPriceActual() {
        return priceActual;
    }

    public void setDiscountInfo(List<DiscountInfo> discountInfo) {
        this.discountInfo = discountInfo;
    }

    /**
     * Creates an ArrayList only when no list is held yet. Otherwise it appends to the stored list,
     * which after setDiscountInfo is the caller's own list object, so that list grows too.
     * Duplicates and null entries are accepted.
     */
    public void addDiscountInfo(DiscountInfo discountInfo) {
        if (this.discountInfo == null) {
            this.discountInfo = new ArrayList<>();
        }
        this.discountInfo.add(discountInfo);
    }

    /**
     * May return null when no discount was ever set or added.
     */
    public List<DiscountInfo> getDiscountInfo() {
        return this.discountInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRelative_id() {
        return relative_id;
    }

    public void setRelative_id(int relative_id) {
        this.relative_id = relative_id;
    }

    public List<CommodityAttr> getColors() {
        return colors;
    }

    public void setColors(List<CommodityAttr> colors) {
        this.colors = colors;
    }

    public List<CommodityAttr> getSpecs() {
        return specs;
    }

    public void setSpecs(List<CommodityAttr> specs) {
        this.specs = specs;
    }

    public int getPeopleLimit() {
        return peopleLimit;
    }

    public void setPeopleLimit(int peopleLimit) {
        this.peopleLimit = peopleLimit;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public CommodityInfo getCommodity() {
        return commodity;
    }

    public void setCommodity(CommodityInfo commodity) {
        this.commodity = commodity;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }
}
