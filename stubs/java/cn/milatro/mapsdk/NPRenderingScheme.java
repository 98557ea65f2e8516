/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.File;

/** The colours a map view draws with: from the scheme file when there is one, else plain defaults. */
public class NPRenderingScheme {
    int background = Color.rgb(0xF2, 0xEF, 0xE9);
    int room = Color.rgb(0xC8, 0xDC, 0xF0);
    int facility = Color.rgb(0xF5, 0xD0, 0x8C);
    int highlight = Color.rgb(0xE8, 0x5C, 0x41);
    int route = Color.rgb(0x1E, 0x88, 0xE5);

    public NPRenderingScheme(Context context, String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        try {
            JSONObject o = new JSONObject(MapFiles.read(f));
            background = color(o, "background", background);
            room = color(o, "room", room);
            facility = color(o, "facility", facility);
            highlight = color(o, "highlight", highlight);
            route = color(o, "route", route);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int color(JSONObject o, String name, int dflt) {
        String c = o.optString(name, "");
        return c.isEmpty() ? dflt : Color.parseColor(c);
    }
}
