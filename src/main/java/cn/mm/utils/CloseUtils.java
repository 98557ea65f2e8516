package cn.mm.utils;

import java.io.Closeable;

/**
 * 关闭资源（数据库、游标、流），忽略关闭时的异常；null 不做处理。
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeIOQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
