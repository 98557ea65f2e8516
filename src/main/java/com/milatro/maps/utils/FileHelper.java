package com.milatro.maps.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the assets, with its sub-folders, into a folder on disk.
 */
public class FileHelper {

    /** Returns false when something could not be copied. */
    public static boolean copyFolderFromAsset(Context context, String assetPath, String targetPath) {
        AssetManager am = context.getAssets();
        try {
            String[] names = am.list(assetPath);
            if (names == null) {
                return false;
            }
            new File(targetPath).mkdirs();
            boolean ok = true;
            for (String name : names) {
                String from = assetPath + "/" + name;
                String[] children = am.list(from);
                if (children != null && children.length > 0) {
                    ok &= copyFolderFromAsset(context, from, new File(targetPath, name).getPath());
                } else {
                    copy(am.open(from), new File(targetPath, name));
                }
            }
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        boolean done = false;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            done = true;
        } finally {
            out.close();
            in.close();
            if (!done) {
                target.delete();
            }
        }
    }
}
