/*
 * Holds two fixed folder paths under the external storage root, built once at class load, and
 * returns them through static getters.
 */
package com.milatro.maps;

import android.os.Environment;

public class FileManager {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory()+"/HKAirportB/Map/";
    public static String mapRootDir = Environment.getExternalStorageDirectory()+"/HKAirportB";

    public static String getAssestDir() {
        return mapRootDir;
    }
    public static String getRootDir() {
        return ROOT_DIR;
    }
}
