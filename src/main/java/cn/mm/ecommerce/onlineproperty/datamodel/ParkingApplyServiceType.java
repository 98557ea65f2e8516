package cn.mm.ecommerce.onlineproperty.datamodel;

public class ParkingApplyServiceType {

    private static String typeName1 = "车位申请";
    private static String typeName2 = "车位更换";

    /**
     * Code 1 or 2 maps to a label. Any other code returns an empty string, never null.
     */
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
