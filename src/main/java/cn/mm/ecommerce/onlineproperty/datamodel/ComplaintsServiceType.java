/*
 * Maps a complaints service type number to its display label. Case 1 and case 2 return the two
 * labels below, and any other number returns an empty string.
 */
package cn.mm.ecommerce.onlineproperty.datamodel;

public class ComplaintsServiceType {

    private static String typeName1 = "园区投诉";
    private static String typeName2 = "园区建议";

    public static String getTypeName(int serviceType) {

        String typeName = "";
        switch (serviceType) {
            case 1: typeName = typeName1; break;
            case 2: typeName = typeName2; break;
            default: typeName = ""; break;
        }

        return typeName;
    }
}
