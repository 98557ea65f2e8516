package cn.mm.ecommerce.onlineproperty.datamodel;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The parking fee offer: the periods one can pay for (period name to price) and an explanation.
 */
public class ParkingPayment implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private int unitPrice;
    private LinkedHashMap<String,String> period;
    private String contentTitle;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public LinkedHashMap<String,String> getPeriod() {
        return period;
    }

    public void setPeriod(LinkedHashMap<String,String> period) {
        this.period = period;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
