/*
 * Maps a maintenance service type number to one of four display labels. Valid numbers run from 1
 * to 4.
 */
package cn.mm.ecommerce.onlineproperty.datamodel;

public class MaintenanceServiceType {

    private static String typeName1 = "中央空调维修";
    private static String typeName2 = "公共设施维修";
    private static String typeName3 = "租户设施维修";
    private static String typeName4 = "租户电路维修";

    public static String getTypeName(int serviceType) {

        String typeName = "";

        // Numbers outside 1 to 4, including 0 and negative values, fall through to the default
        // branch and yield an empty string rather than null.
        switch (serviceType) {
            case 1: typeName = typeName1; break;
            case 2: typeName = typeName2; break;
            case 3: typeName = typeName3; break;
            case 4: typeName = typeName4; break;
            default: typeName = ""; break;
        }

        return typeName;
    }
}
