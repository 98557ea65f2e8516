package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of shop comments.
 */
public class ShopCommentPage implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<ShopComment> data;

    public List<ShopComment> getData() {
        return data;
    }

    public void setData(List<ShopComment> data) {
        this.data = data;
    }
}
