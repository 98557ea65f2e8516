/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk;

import com.esri.core.io.UserCredentials;

/** Process-wide settings of the map: where the map files are and the language of names. */
public final class NPMapEnvironment {
    private static String rootDirectory = "";
    private static NPMapLanguage language = NPMapLanguage.NPSimplifiedChinese;

    private NPMapEnvironment() {
    }

    /** Back to the defaults: no map folder, simplified Chinese names. */
    public static void initMapEnvironment() {
        rootDirectory = "";
        language = NPMapLanguage.NPSimplifiedChinese;
    }

    public static void setRootDirectoryForMapFiles(String dir) {
        rootDirectory = dir == null ? "" : dir;
    }

    public static String getRootDirectoryForMapFiles() {
        return rootDirectory;
    }

    public static void setMapLanguage(NPMapLanguage mapLanguage) {
        language = mapLanguage;
    }

    public static NPMapLanguage getMapLanguage() {
        return language;
    }

    /** The POI database column holding names in the current language. */
    public static String getNameFieldForLanguage() {
        return language == NPMapLanguage.NPEnglish ? "NAME_EN" : "NAME";
    }

    public static UserCredentials defaultUserCredentials() {
        return new UserCredentials();
    }
}
