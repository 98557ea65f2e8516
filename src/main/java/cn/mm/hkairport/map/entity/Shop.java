package cn.mm.hkairport.map.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shop at a map POI (shop/getShopForPOI, shop/getShops, or the map's ShopEntity table).
 */
public class Shop implements Parcelable {

    private String shopName;
    /** address */
    private String add;
    private String tel;
    private String shopHours;
    private String shopLogo;
    private String imageId;
    private String shopType;
    /** average spending */
    private String cpc;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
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

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getCpc() {
        return cpc;
    }

    public void setCpc(String cpc) {
        this.cpc = cpc;
    }

    /** Sets the shop name (the map database reads it from its shopName column). */
    public void setName(String name) {
        this.shopName = name;
    }

    public Shop() {
    }

    protected Shop(Parcel in) {
        shopName = in.readString();
        add = in.readString();
        tel = in.readString();
        shopHours = in.readString();
        shopLogo = in.readString();
        imageId = in.readString();
        shopType = in.readString();
        cpc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeString(add);
        dest.writeString(tel);
        dest.writeString(shopHours);
        dest.writeString(shopLogo);
        dest.writeString(imageId);
        dest.writeString(shopType);
        dest.writeString(cpc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
