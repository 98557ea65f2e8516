package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;

/**
 * The detail of a shop.
 */
public class ShopInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String shopId;
    private String shopName;
    private String shopLogo;
    private String shopType;
    private String bannerImage;
    private String imageId;  // image id of the shop's product pictures
    private String add;  // address
    private String poiId;
    private String distance;
    private String tel;
    private String shopHours;
    private String shopInfo;  // introduction
    private String sharePage;
    private boolean hasVirtual;
    private String virtualShopId;
    private boolean praise;
    private int praiseNum;
    private boolean collection;
    private int collectionNum;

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

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(String shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getSharePage() {
        return sharePage;
    }

    public void setSharePage(String sharePage) {
        this.sharePage = sharePage;
    }

    public boolean isHasVirtual() {
        return hasVirtual;
    }

    public void setHasVirtual(boolean hasVirtual) {
        this.hasVirtual = hasVirtual;
    }

    public String getVirtualShopId() {
        return virtualShopId;
    }

    public void setVirtualShopId(String virtualShopId) {
        this.virtualShopId = virtualShopId;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }
}
