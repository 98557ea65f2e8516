package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A commodity category.
 */
public class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private int iconId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
