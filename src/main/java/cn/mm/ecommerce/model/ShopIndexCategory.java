package cn.mm.ecommerce.model;

import java.io.Serializable;

/**
 * An entry of the shop index category grid.
 */
public class ShopIndexCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int imageResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
