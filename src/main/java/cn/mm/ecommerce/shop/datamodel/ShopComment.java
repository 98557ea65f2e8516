package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;

/**
 * A user's comment on a shop; images holds image ids separated by commas.
 */
public class ShopComment implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userAlias;
    private String userImage;
    private String content;
    private String images;

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
