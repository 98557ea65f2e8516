package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A comment on a commodity.
 */
public class CommentsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int commodityId;
    private String commodityName;
    private int commodityIcon;
    private String name;  // the commenting user's name
    private String avatar;  // the commenting user's image id
    private String content;
    private String model;
    private float score;
    private Date date;
    private List<Integer> icons;  // ids of the comment's pictures

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(int commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Integer> getIcons() {
        return icons;
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }
}
