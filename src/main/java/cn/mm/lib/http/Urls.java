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
}
