package cn.mm.utils;

import java.util.Collection;

/**
 * 列表检查。
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /** 不为 null 且至少有一项 */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
