package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * The freight of a store.
 */
public class StoreFreightInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private float amount;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
