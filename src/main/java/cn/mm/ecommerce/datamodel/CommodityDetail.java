/*
 * A Serializable holder for one commodity's full details: prices, stock, store, descriptive text,
 * colour and spec options, icon types and a start and expiry time. Each field is reached only
 * through a plain getter and setter with no checks, and the setters keep the very list and date
 * objects passed in.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CommodityDetail implements Serializable {

	/**
	 * Stored instances deserialize only into a class declaring the same value, so changing it
	 * stops older serialized objects from being read.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name; // 商品名称
	private String shortName;
	private float price; // 原价
	private float curPrice; // 当前价
	private int status; // 状态
	private int storeId; // 店铺ID
	private List<Integer> icons; // 角标类型
	private String sharePage; // 分享URL
	private int popularity;
	private String description;
	private String distribution;
	private String purchaseNotes;
	private String model;
	/**
	 * Both lists are null until set. Serialization also needs every element to be Serializable at
	 * runtime, or writing the object throws NotSerializableException.
	 */
	private List<CommodityAttr> colors;
	private List<CommodityAttr> specs;
	/**
	 * An unset stock reads as 0, the same as an empty stock.
	 */
	private int stock; // 库存
	private List<String> distributionTags;
	private String storeName;
	private String storeDescription;
	private String specName;
	private Date startTime;
	private Date expiryTime;
	/**
	 * This is kept apart from curPrice; each of the two is set and read only through its own
	 * accessors.
	 */
	private float priceCur;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The list is stored as given, so later additions or removals by the caller also show up
	 * through getIcons.
	 */
	public void setIcons(List<Integer> icons) {
		this.icons = icons;
	}

	public List<Integer> getIcons() {
		return icons;
	}



	public void setStock(int stock) {
		this.stock = stock;
	}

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
		return colors;
	}

	public void setSpecs(List<CommodityAttr> specs) {
		this.specs = specs;
	}

	public List<CommodityAttr> getSpecs() {
		return specs;
	}

	public void setDistributionTags(List<String> distributionTags) {
		this.distributionTags = distributionTags;
	}

	public List<String> getDistributionTags() {
		return distributionTags;
	}

	/**
	 * Date is mutable, and the setter keeps the caller's object, so changing that Date afterwards
	 * also changes this detail.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setExpiryTime(Date expiryTime) {
		this.expiryTime = expiryTime;
	}

	public Date getExpiryTime() {
		return expiryTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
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

	public String getSharePage() {
		return sharePage;
	}

	public void setSharePage(String sharePage) {
		this.sharePage = sharePage;
	}

	public float getPriceCur() {
		return priceCur;
	}

	public void setPriceCur(float priceCur) {
		this.priceCur = priceCur;
	}

}
