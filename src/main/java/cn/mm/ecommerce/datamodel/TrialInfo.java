/*
 * Describes one trial or experience entry for a home-page list as a serializable bean: names,
 * type, list and current price, two participant counts, one image id, stock, sales, sale type and
 * popularity. Every member is a plain field with a getter and setter, and no method computes or
 * checks a value.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * 试用/体验的主页信息
 */
public class TrialInfo implements Serializable {
    /**
     * Fixed at 1 so serialized entries stay compatible across field edits that Java serialization
     * accepts.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 like every int here, so an entry built without a setter reads id 0.
     */
    private int id;
    //商品名
    private String commodityName;
    //商品短名
    private String commodityShortName;
    //类型
    private int type;
    //价格
    private float price;
    //当前支付价格
    private float curPrice;
    //当前申请/参加的人数
    private int peoples;
    //实际申请/参加的人数
    private int peopleActual;
    //图片id
    private int iconId;
    //库存
    private int stock;
    //销售
    private int sale;
    //销售类型
    private int saleType;
    //人气
    private int popularity;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /**
     * An int rather than a boxed Integer, so a missing image id reads 0 instead of null.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public float getCurPrice() {
        return curPrice;
    }

    /**
     * The shown and actual participant counts are set independently; nothing keeps one bounded by
     * the other.
     */
    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    public int getPeoples() {
        return peoples;
    }

    public void setPeopleActual(int peopleActual) {
        this.peopleActual = peopleActual;
    }

    public int getPeopleActual() {
        return peopleActual;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock() {
        return stock;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getSale() {
        return sale;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public String getCommodityShortName() {
        return commodityShortName;
    }

    public void setCommodityShortName(String commodityShortName) {
        this.commodityShortName = commodityShortName;
    }
}
