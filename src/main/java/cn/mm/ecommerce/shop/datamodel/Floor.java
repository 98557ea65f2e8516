package cn.mm.ecommerce.shop.datamodel;

import java.io.Serializable;

/**
 * A floor of the building, as the floor list answer gives it; floorId "all" stands for every floor.
 */
public class Floor implements Serializable {

    private static final long serialVersionUID = 1L;
    private String floorId;
    private String floorName;
    private String floorType;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }
}
