package cn.mm.lib;

/**
 * Preference keys; renaming one makes data saved under the old key unreadable.
 */
public class SPConstant {
    // 登录用户信息
    public static String USER_CODE = "userCode";
    public static String USER_INFO = "userInfo";

    //室内历史记录缓存
    public static String SP_KEY_INDOOR_HISTORY = "indoorHistoryCache";
    //室外搜索的历史记录缓存
    public static String SP_KEY_OUTDOOR_HISTORY = "outdoorHistoryCache";
    //导航查询的历史缓存
    public static String SP_KEY_NAVIGATION_SEARCH_HISTORY = "navigationSearchHistory";

    /**
     * Only these two theme keys are final; the other keys can be reassigned at run time.
     */
    public final static String SETTING_T1_THEME = "t1_theme";
    public final static String SETTING_T2_THEME = "t2_theme";
    public static String SETTING_LANGUAGE_SCHEMES = "language_schemes";

}
