package cn.mm.lib;

/**
 * File path helpers.
 */
public class StorageUtility {

    /**
     * Joins two path parts with exactly one '/' between them.
     */
    public static String combinePath(String left, String right) {
        if (left.endsWith("/")) {
            left = left.substring(0, left.length() - 1);
        }
        if (right.startsWith("/")) {
            right = right.substring(1);
        }
        return left + "/" + right;
    }
}
