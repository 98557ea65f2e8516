/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a map file as text. */
public final class MapFiles {
    private MapFiles() {
    }

    public static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
