/*
 * Global mutable switches for picker debug logging and its log tag.
 */
package cn.mm.external.widget.picker;

public class AppConfig {

    /**
     * 是否开启调试日志
     */
    public static boolean DEBUG_ENABLE = false;

    /**
     * 调试TAG
     */
    public static String DEBUG_TAG = "AddressPicker";

}
