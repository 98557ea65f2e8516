package cn.mm.kingee.data.banner;

import java.io.Serializable;

/**
 * A banner of the home and shop pages, read from the getBannerInfo answer.
 */
public class Banner implements Serializable {

    /** image resource id on the image server */
    private String imageId;
    /** id of the goods, shop, activity or video the banner opens */
    private String relativeId;
    /** 0 web page, 1 goods, 2 shop, 3 trial, 4 group buying, 5 discount, 6 activity, 7 daily video, 8 web page */
    private int type;
    /** web address for types 0 and 8 */
    private String uri;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
