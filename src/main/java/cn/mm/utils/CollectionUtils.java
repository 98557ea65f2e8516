package cn.mm.utils;

import java.util.Collection;

/**
 * Null-tolerant checks: a null collection counts as empty.
 */
public class CollectionUtils {

    /**
     * @return true if not null and not empty
     */
    public static boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * @return true if null or empty
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
