package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A store (shop) of the mall.
 */
public class StoreInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String shopName;
    private String shopInfo;  // introduction

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(String shopInfo) {
        this.shopInfo = shopInfo;
    }
}
