package com.peldetec.goldpalace.datamodel;

/**
 * A community (GetCommunities).
 */
public class ONCPProjectPO {

    private String projectId;
    private String projectName;
    /** city id */
    private String city;
    private String cityName;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
