package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;

/**
 * A recommended shop on the home page.
 */
public class RecommendShop implements Serializable {

    private static final long serialVersionUID = 1L;
    private String shopId;
    private String shopName;
    private String shopLogo;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
