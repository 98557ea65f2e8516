package com.peldetec.goldpalace.datamodel;

/**
 * A property notice (lock/selectCommunityByPhone, lock/selectCommunityTop5).
 */
public class CommunityNotify {

    private String title;
    private String summary;
    private String imageId;
    /** page of the full notice */
    private String uri;
    /** yyyy-MM-dd HH:mm:ss */
    private String publishingDateStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPublishingDateStr() {
        return publishingDateStr;
    }

    public void setPublishingDateStr(String publishingDateStr) {
        this.publishingDateStr = publishingDateStr;
    }
}
