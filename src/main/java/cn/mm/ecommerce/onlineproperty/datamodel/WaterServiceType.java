/*
 * Maps a water service type number to one of three display labels. Case 1 to case 3 return the
 * labels below, and any other number returns an empty string, so callers never receive null.
 */
package cn.mm.ecommerce.onlineproperty.datamodel;

public class WaterServiceType {

    private static String typeName1 = "桶装纯净水";
    private static String typeName2 = "清洗饮水机";
    private static String typeName3 = "上门服务";

    public static String getTypeName(int serviceType) {

        String typeName = "";
        switch (serviceType) {
            case 1: typeName = typeName1; break;
            case 2: typeName = typeName2; break;
            case 3: typeName = typeName3; break;
            default: typeName = ""; break;
        }

        return typeName;
    }
}
