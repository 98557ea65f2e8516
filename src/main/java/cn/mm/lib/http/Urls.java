package cn.mm.lib.http;

public class Urls {

    public static final String BASE_URL = "http://203.0.113.9:18088/BOSS/services";

    public static final String HK_PUSH_BASE_URL = "http://203.0.113.9:18088/BOSS/services";


    /**
     * 获取版本信息接口
     */
    public static final String Check_Map_Version_URL = "http://203.0.113.9:18088/BOSS/services";
    public static final String MILATRO_IMAGE_DOWNLOAD_URL = "http://203.0.113.9:18088/BOSS/services";
    public static final String MAP_DOWNLOAD_URL = "http://203.0.113.9:18088/BOSS/services/MapDownload";

    /**
     * The url with its scheme://host:port replaced by the system property mm.host when that is set
     * (e.g. http://127.0.0.1:8080), so that runs here reach this machine; else the url unchanged.
     */
    public static String local(String url) {
        String host = System.getProperty("mm.host");
        if (host == null || host.isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        // A trailing slash is dropped so that the path's own leading slash is not doubled.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? host : host + url.substring(path);
    }
}
