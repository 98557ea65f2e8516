package cn.mm.hkairport.widget.PopupWindow.model;

/**
 * A floor in the floor picker.
 */
public class Floor {

    private String floorName;
    private int floorNumber;
    /** search hits on this floor */
    private String resultNum;
    private boolean selected;

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(int floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getResultNum() {
        return resultNum;
    }

    public void setResultNum(String resultNum) {
        this.resultNum = resultNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
