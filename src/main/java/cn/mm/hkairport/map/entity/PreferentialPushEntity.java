package cn.mm.hkairport.map.entity;

import java.util.List;

/**
 * A shop offer pushed when the user is located in one of its POIs (services/selectShopPrePush).
 */
public class PreferentialPushEntity {

    /** POIs the offer is pushed at */
    private List<String> poiIds;
    /** offer title */
    private String preName;
    /** offer image */
    private String preImg;
    /** offer text */
    private String content;

    public List<String> getPoiIds() {
        return poiIds;
    }

    public void setPoiIds(List<String> poiIds) {
        this.poiIds = poiIds;
    }

    public String getPreName() {
        return preName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public String getPreImg() {
        return preImg;
    }

    public void setPreImg(String preImg) {
        this.preImg = preImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
