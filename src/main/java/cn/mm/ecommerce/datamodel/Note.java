package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A buyer's note to one store, sent with CREATE_ORDER.
 */
public class Note implements Serializable {

    private static final long serialVersionUID = 1L;
    private int storeId;
    private String message;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
