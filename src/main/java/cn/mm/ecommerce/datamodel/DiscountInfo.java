/*
 * A Serializable holder for one discount: an id, a name, the tigger fields and a DiscountFormInfo.
 * The three Integer tigger fields can be null, while tiggerAmount is a primitive float that reads
 * 0 until set.
 */
package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

public class DiscountInfo implements Serializable{

	/**
	 * Changing this value stops older serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	/**
	 * tiggerTime is held as a plain string, so no date parsing happens here.
	 */
	private String tiggerTime;
	private Integer tiggerCommodity;
	private Integer tiggerStore;
	private Integer tiggerAll;
	private float tiggerAmount;
	/**
	 * DiscountFormInfo must itself be Serializable at runtime, or serializing a DiscountInfo that
	 * holds one throws NotSerializableException.
	 */
	private DiscountFormInfo discountForm;
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setTiggerTime(String tiggerTime) {
		this.tiggerTime = tiggerTime;
	}
	public String getTiggerTime() {
		return tiggerTime;
	}
	public void setTiggerCommodity(Integer tiggerCommodity) {
		this.tiggerCommodity = tiggerCommodity;
	}
	public Integer getTiggerCommodity() {
		return tiggerCommodity;
	}
	public void setTiggerStore(Integer tiggerStore) {
		this.tiggerStore = tiggerStore;
	}
	public Integer getTiggerStore() {
		return tiggerStore;
	}
	public void setTiggerAll(Integer tiggerAll) {
		this.tiggerAll = tiggerAll;
	}
	public Integer getTiggerAll() {
		return tiggerAll;
	}
	public void setTiggerAmount(float tiggerAmount) {
		this.tiggerAmount = tiggerAmount;
	}
	public float getTiggerAmount() {
		return tiggerAmount;
	}
	public void setDiscountForm(DiscountFormInfo discountForm) {
		this.discountForm = discountForm;
	}
	public DiscountFormInfo getDiscountForm() {
		return discountForm;
	}
	
	
}
