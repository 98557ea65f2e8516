/*
 * Carries the full detail of one trial offer as a serializable bean: store and commodity identity
 * and names, descriptive and purchase text, list and current price, stock and counters, color and
 * spec option lists, distribution tags and a share page string. Each member is a private field
 * with a plain getter and setter, and nothing is computed, defaulted or validated. Numeric fields
 * read 0 and object fields read null until a setter or deserializer fills them, so a stored 0
 * can't be told apart from a value that was never supplied.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 试用的详情
 */
public class TrialDetail implements Serializable {
    /**
     * Kept at 1 so serialized instances stay readable across compatible edits; changing it breaks
     * reading copies written under the old value.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int peopleApply;
    /**
     * Null until setIcons; the setter keeps the caller's list object, so later changes to that
     * list show through getIcons.
     */
    private List<Integer> icons;
    private int stock;
    private int storeId;
    private int commodityId;
    private String commodityName;
    private String commodityShortName;
    private String storeName;
    private String storeDescription;
    private String model;
    private String specName;
    private String description;
    private String distribution;
    private String purchaseNotes;
    private int saleType;
    /**
     * Both prices are float, so decimal amounts such as 19.9 are held only approximately; compare
     * them with a tolerance rather than ==.
     */
    private float price;
    private float curPrice;
    private int sale;
    private int popularity;
    private int status;
    /**
     * The color and spec option lists start null. Their getters return the stored reference, so a
     * caller that edits the returned list changes this object.
     */
    private List<CommodityAttr> colors;
    private List<CommodityAttr> specs;
    /**
     * Same reference handling as the option lists: no copy is made, and it is null until set.
     */
    private List<String> distributionTags;
    private int peopleLimit;
    private String sharePage;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getPeopleApply() {
        return peopleApply;
    }

    public void setPeopleApply(int peopleApply) {
        this.peopleApply = peopleApply;
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }

    public List<Integer> getIcons() {
        return icons;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Returned as stored; no check ties it to sale or peopleApply.
     */
    public int getStock() {
        return stock;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreDescription(String storeDescription) {
        this.storeDescription = storeDescription;
    }

    public String getStoreDescription() {
        return storeDescription;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecName() {
        return specName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Free text held independently of distributionTags; neither is derived from the other.
     */
    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setPurchaseNotes(String purchaseNotes) {
        this.purchaseNotes = purchaseNotes;
    }

    public String getPurchaseNotes() {
        return purchaseNotes;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setColors(List<CommodityAttr> colors) {
        this.colors = colors;
    }

    public List<CommodityAttr> getColors() {
        return this.colors;
    }

    public void setSpecs(List<CommodityAttr> specs) {
        this.specs = specs;
    }

    public List<CommodityAttr> getSpecs() {
        return this.specs;
    }

    public void setDistributionTags(List<String> distributionTags) {
        this.distributionTags = distributionTags;
    }

    public List<String> getDistributionTags() {
        return distributionTags;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityShortName() {
        return commodityShortName;
    }

    public void setCommodityShortName(String commodityShortName) {
        this.commodityShortName = commodityShortName;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getPeopleLimit() {
        return peopleLimit;
    }

    public void setPeopleLimit(int peopleLimit) {
        this.peopleLimit = peopleLimit;
    }

    /**
     * A plain string with no format check.
     */
    public String getSharePage() {
        return sharePage;
    }

    public void setSharePage(String sharePage) {
        this.sharePage = sharePage;
    }
}
