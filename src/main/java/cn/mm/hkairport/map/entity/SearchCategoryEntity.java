package cn.mm.hkairport.map.entity;

/**
 * A category button of the map search.
 */
public class SearchCategoryEntity {

    private String title;
    /** icon drawable */
    private int ic_ID;
    /** numeric map category id */
    private String categoryId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIc_ID() {
        return ic_ID;
    }

    public void setIc_ID(int ic_ID) {
        this.ic_ID = ic_ID;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
