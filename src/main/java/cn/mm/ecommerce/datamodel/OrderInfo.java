package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An order in the order list.
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String storeName;
    private Integer status;
    private float priceTotal;
    private Date creationTime;
    private Date payTime;
    private Date deliveryTime;
    private String deliveryCompany;
    private String deliveryNub;
    private String notes;
    private List<OrderDetailInfo> commodities;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public float getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(float priceTotal) {
        this.priceTotal = priceTotal;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public Date getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Date deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getDeliveryNub() {
        return deliveryNub;
    }

    public void setDeliveryNub(String deliveryNub) {
        this.deliveryNub = deliveryNub;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<OrderDetailInfo> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<OrderDetailInfo> commodities) {
        this.commodities = commodities;
    }
}
