package cn.mm.ecommerce.dailyav.datamodel;

import java.io.Serializable;

/**
 * An audio or video of the daily AV list; fileType holds the file's type (e.g. mp4, mp3).
 */
public class DailyAV implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String fileType;
    private String uri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
