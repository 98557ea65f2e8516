/*
 * Carries the content for a project's notices: a banner, the images, links and texts shown after
 * an unlock succeeds or fails, a circular with title and body, and the project's own image and
 * link. Every field is a string that starts out empty. Each getter returns its field unchanged,
 * and each setter overwrites it with no checks.
 */
package com.peldetec.goldpalace.datamodel;

/**
 * Plain holder with no logic, so whatever fills it decides which of the pairs below actually carry
 * content.
 */
public class NotifyBanner {

    //id:主键
    private String id="";

    //projectId:项目id
    private String projectId="";
    //项目名称
    private String projectName="";

    //bannerImageId:广播图片资源id
    private String bannerImageId="";

    //bannerUri:广播跳转地址
    private String bannerUri="";

    //unlockSuccessImageId:开锁成功图片资源id
    private String unlockSuccessImageId="";

    //unlockSuccessUri:开锁成功跳转地址
    private String unlockSuccessUri="";

    //unlockFailImageId:开锁失败图片资源id
    private String unlockFailImageId="";

    //unlockFailUri:开锁失败跳转地址
    private String unlockFailUri="";

    //开锁成功文案
    private String unlockSuccessContent="";

    //开锁失败文案
    private String unlockFailContent="";

    //circularsTitle:通函标题
    private String circularsTitle="";

    //circularsContent:通函内容
    private String circularsContent="";

    //circularsImageId:通函图片资源id
    private String circularsImageId="";

    //circularsUri:通函跳转地址
    private String circularsUri="";

    //createDate:创建时间
    private String createDate="";

    //项目图片地址
    private String projectImageId="";

    //项目跳转链接
    private String projectUri="";


    /**
     * Because each field is initialised to an empty string, a getter returns "" rather than null
     * until its setter runs. A setter stores whatever it is given, null included, which then
     * replaces that empty default.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * The banner image id and banner link are separate fields that are never checked against each
     * other, so one may be set while the other stays empty.
     */
    public String getBannerImageId() {
        return bannerImageId;
    }

    public void setBannerImageId(String bannerImageId) {
        this.bannerImageId = bannerImageId;
    }

    public String getBannerUri() {
        return bannerUri;
    }

    public void setBannerUri(String bannerUri) {
        this.bannerUri = bannerUri;
    }

    /**
     * The success image and link here, and the success text further down, together describe what
     * is shown after a successful unlock. They are set independently.
     */
    public String getUnlockSuccessImageId() {
        return unlockSuccessImageId;
    }

    public void setUnlockSuccessImageId(String unlockSuccessImageId) {
        this.unlockSuccessImageId = unlockSuccessImageId;
    }

    public String getUnlockSuccessUri() {
        return unlockSuccessUri;
    }

    public void setUnlockSuccessUri(String unlockSuccessUri) {
        this.unlockSuccessUri = unlockSuccessUri;
    }

    /**
     * The failure image and link mirror the success pair, and the failure text is kept in its own
     * field.
     */
    public String getUnlockFailImageId() {
        return unlockFailImageId;
    }

    public void setUnlockFailImageId(String unlockFailImageId) {
        this.unlockFailImageId = unlockFailImageId;
    }

    public String getUnlockFailUri() {
        return unlockFailUri;
    }

    public void setUnlockFailUri(String unlockFailUri) {
        this.unlockFailUri = unlockFailUri;
    }

    public String getUnlockSuccessContent() {
        return unlockSuccessContent;
    }

    public void setUnlockSuccessContent(String unlockSuccessContent) {
        this.unlockSuccessContent = unlockSuccessContent;
    }

    public String getUnlockFailContent() {
        return unlockFailContent;
    }

    public void setUnlockFailContent(String unlockFailContent) {
        this.unlockFailContent = unlockFailContent;
    }

    /**
     * The title, content, image id and link below make up one circular. None of them is required
     * by this class.
     */
    public String getCircularsTitle() {
        return circularsTitle;
    }

    public void setCircularsTitle(String circularsTitle) {
        this.circularsTitle = circularsTitle;
    }

    public String getCircularsContent() {
        return circularsContent;
    }

    public void setCircularsContent(String circularsContent) {
        this.circularsContent = circularsContent;
    }

    public String getCircularsImageId() {
        return circularsImageId;
    }

    public void setCircularsImageId(String circularsImageId) {
        this.circularsImageId = circularsImageId;
    }

    public String getCircularsUri() {
        return circularsUri;
    }

    public void setCircularsUri(String circularsUri) {
        this.circularsUri = circularsUri;
    }

    /**
     * The creation time is stored as the raw string it was given. No parsing or format check
     * happens here, so any format passes through.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * The project name sits beside the project id in the field list, but its accessors come after
     * the others. Both are independent strings.
     */
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * The project image id and link complete the project block and follow the same empty-string
     * default rule.
     */
    public String getProjectImageId() {
        return projectImageId;
    }

    public void setProjectImageId(String projectImageId) {
        this.projectImageId = projectImageId;
    }

    public String getProjectUri() {
        return projectUri;
    }

    public void setProjectUri(String projectUri) {
        this.projectUri = projectUri;
    }
}
