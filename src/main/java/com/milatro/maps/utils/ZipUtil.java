package com.milatro.maps.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a map data zip (a downloaded file, or one bundled in the assets) into a folder.
 */
public class ZipUtil {

    public static void unzip(String zipPath, String targetDir) throws IOException {
        InputStream in = new FileInputStream(zipPath);
        try {
            unzip(in, targetDir, true);
        } finally {
            in.close();
        }
    }

    /**
     * @param reWrite whether a file already in the folder is written over
     */
    public static void unAssetsZip(Context context, String assetName, String targetDir, boolean reWrite) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            unzip(in, targetDir, reWrite);
        } finally {
            in.close();
        }
    }

    private static void unzip(InputStream in, String targetDir, boolean reWrite) throws IOException {
        File root = new File(targetDir);
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buf = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File out = new File(root, entry.getName());
            if (!out.getCanonicalPath().startsWith(rootPath)) {
                throw new IOException("Entry outside the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            if (out.exists() && !reWrite) {
                continue;
            }
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                int n;
                while ((n = zip.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        }
    }
}
