/*
 * Wraps one favourited item of four possible kinds. Each constructor fills only its own field and
 * leaves the other three null, so the kind shows in which getter returns non-null. The setters can
 * still fill more than one field later.
 */
package cn.mm.ecommerce.datamodel;

public class Favorite {
	private CommodityInfo commodityInfo;
	private TrialInfo trialInfo;
	private CommodityInfo discountCommodities;
	private GroupInfo groupInfo;

	public Favorite(CommodityInfo commodityInfo) {
		this.commodityInfo = commodityInfo;
	}

	public Favorite(TrialInfo trialInfo) {
		this.trialInfo = trialInfo;
	}

	/**
	 * The extra int is what tells this overload apart from Favorite(CommodityInfo); it puts the
	 * commodity into discountCommodities rather than commodityInfo.
	 */
	public Favorite(CommodityInfo commodities, int type) {
		discountCommodities = commodities;
	}

	public Favorite(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	public CommodityInfo getCommodityInfo() {
		return commodityInfo;
	}

	public void setCommodityInfo(CommodityInfo commodityInfo) {
		this.commodityInfo = commodityInfo;
	}

	public TrialInfo getTrialInfo() {
		return trialInfo;
	}

	public void setTrialInfo(TrialInfo trialInfo) {
		this.trialInfo = trialInfo;
	}

	public CommodityInfo getDiscountCommodities() {
		return discountCommodities;
	}

	public void setDiscountCommodities(CommodityInfo discountCommodities) {
		this.discountCommodities = discountCommodities;
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

}
