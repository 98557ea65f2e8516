package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;

/**
 * A shop business type (format): formatType is its code, image and type are drawable ids.
 */
public class ShopBusiness implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int formatType;
    private int image;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFormatType() {
        return formatType;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
