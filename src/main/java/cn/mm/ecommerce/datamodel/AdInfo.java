package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A banner ad on the shop index page.
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private int iconId;  // id of the banner image
    private String url;  // page the ad leads to

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
