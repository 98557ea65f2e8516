/*
 * Shared integer result codes, 10 to 12, that tell a caller which screen produced a result.
 */
package cn.mm.hkairport.utils;

public class IntentConstance {
    public static int SEARCH_RESULT_CODE_FOR_CATEGORY = 10;// 搜索结果为添加新标签
    public static int SEARCH_RESULT_CODE_FOR_POIDATA = 11;//  搜索结果为poi搜索
    public static int RETURN_NAVIGATION_RESULT_CODE = 12; //  由向导页面返回
}
