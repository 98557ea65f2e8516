package cn.mm.ecommerce.onlineproperty.datamodel;

import java.io.Serializable;

/**
 * An online property service shown in the service list.
 */
public class PropertyCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int imageRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
