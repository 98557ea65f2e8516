package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * How a discount is given: its type and value.
 */
public class DiscountFormInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private float value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
