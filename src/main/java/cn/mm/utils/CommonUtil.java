/*
 * Two small Android device checks: whether external storage is mounted, and the JVM's maximum heap
 * size in kilobytes.
 */
package cn.mm.utils;

import android.os.Environment;

public class CommonUtil {

    /**
     * 判断sdcard是否插入
     */
    public static boolean hasSDCard() {
        String extStoreState = Environment.getExternalStorageState();
        // Any other state, including read-only mounted, returns false.
        if (extStoreState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得当前的最大内存。
     * @return (KB)
     */
    public static long getMaxMemory() {
        // Integer division truncates; for example 268435456 bytes gives 262144 KB.
        return Runtime.getRuntime().maxMemory() / 1024;
    }
}
