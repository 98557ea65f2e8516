package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The activity list of an answer.
 */
public class ActivityData implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Activity> data;

    public List<Activity> getData() {
        return data;
    }

    public void setData(List<Activity> data) {
        this.data = data;
    }
}
