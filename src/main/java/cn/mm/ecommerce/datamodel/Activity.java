package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A mall activity (event) that users can follow and join.
 */
public class Activity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String activityId;
    private String name;
    private String imageId;  // image id on the boss server
    private int joinCount;
    private long hasTime;  // time left until the activity ends, in milliseconds
    private int joinStatus;  // 0 not joined, 1 joined
    private int attentionStatus;  // 0 not followed, 1 followed

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public long getHasTime() {
        return hasTime;
    }

    public void setHasTime(long hasTime) {
        this.hasTime = hasTime;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
