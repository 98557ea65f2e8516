package cn.mm.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 应用缓存：按名字把字符串存在缓存目录下的文件里，以及缓存目录的大小与清理。
 */
public final class CacheManager {

    private static final String DATA_DIR = "data_cache";

    private CacheManager() {
    }

    /** 把 data 存为名为 key 的缓存；写不成时返回 false */
    public static boolean cacheDataString(Context context, String data, String key) {
        File dir = new File(context.getCacheDir(), DATA_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 名为 key 的缓存；没有时为 null */
    public static String retrieveDataString(Context context, String key) {
        File file = new File(new File(context.getCacheDir(), DATA_DIR), key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** 目录（含子目录）中所有文件的字节数 */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /** 删除目录中的所有内容，保留目录本身 */
    public static void cleanDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                cleanDir(f);
            }
            f.delete();
        }
    }
}
