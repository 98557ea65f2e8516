/*
 * Two indoor map kinds, each with a string code: covert2String gives "0" for NormalIndoorMap and
 * "1" for ParkingIndoorMap, and valueOfString maps those codes back.
 */
package cn.mm.hkairport.map.common;

import cn.mm.lib.exception.ApplicationException;

public enum MapDataType {
    NormalIndoorMap, ParkingIndoorMap;

    public String covert2String() {
        if (this.equals(MapDataType.NormalIndoorMap)) {
            return "0";
        } else if (this.equals(MapDataType.ParkingIndoorMap)) {
            return "1";
        } else {
            return "0";
        }
    }

    public static MapDataType valueOfString(String key) {
        if (key.equals("0")) {
            return MapDataType.NormalIndoorMap;
        } else if (key.equals("1")) {
            return MapDataType.ParkingIndoorMap;
        } else {
            String e = "Illegal value in MapDataType type " + key;
            throw new ApplicationException("MapDataType.valueOf", e);
        }
    }
}
