package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * An online-mall entry on the home pages; type tells what tapping it opens (1 to 4).
 */
public class ShopOLMall implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String title;
    private String content;
    private String image;  // image id

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
