package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A change to the shopping cart (EDIT_SHOPPING_CART): action "add", "modify" or "del"; color and
 * spec are attribute ids, -1 while none is chosen.
 */
public class CartEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String action;
    private int shopping_cart_id;
    private int commodity_id;
    private String commodityName;
    private int color = -1;
    private int spec = -1;
    private int qty;
    private float price;
    private float price_actual;
    private int type;  // 1 common, 3 trial, 4 group buying, 5 discount
    private int relative_id;  // id of the trial, group or discount the commodity is bought through

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getShopping_cart_id() {
        return shopping_cart_id;
    }

    public void setShopping_cart_id(int shopping_cart_id) {
        this.shopping_cart_id = shopping_cart_id;
    }

    public int getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(int commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSpec() {
        return spec;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice_actual() {
        return price_actual;
    }

    public void setPrice_actual(float price_actual) {
        this.price_actual = price_actual;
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
}
