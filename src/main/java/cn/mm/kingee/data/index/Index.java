package cn.mm.kingee.data.index;

/**
 * One shortcut entry of the home page.
 */
public class Index {

    /** icon drawable */
    private int resId;
    /** label */
    private String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
