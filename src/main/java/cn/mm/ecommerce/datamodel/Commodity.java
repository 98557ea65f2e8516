package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A commodity line of an order detail.
 */
public class Commodity implements Serializable {

    private static final long serialVersionUID = 1L;
    private int commodityId;
    private String commodityName;
    private int commodityIcon;
    private int quantity;
    private String spec;
    private String specName;
    private float amount;
    private float amountActual;
    private int type;  // 1 common, 3 trial, 4 group buying, 5 discount
    private int relativeId;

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

    public int getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(int commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmountActual() {
        return amountActual;
    }

    public void setAmountActual(float amountActual) {
        this.amountActual = amountActual;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(int relativeId) {
        this.relativeId = relativeId;
    }
}
