package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;

/**
 * An order of the shop list: orderBy 0 by popularity, 1 by distance.
 */
public class ShopOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int orderBy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }
}
