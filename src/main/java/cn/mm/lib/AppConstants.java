/*
 * Global string constants: building and city ids, plus the UUID and region major used to configure
 * BeaconService.
 */
package cn.mm.lib;

/**
 * 描述: APP程序中全局常量
 *
 */
public class AppConstants {

    public static final String BUILDING_ID = "31010000012";
    public static final String CITY_ID = "310100";

    /**
     * BeaconService 配置项
     */
    public static final String BEACON_SERVICE_UUID = "31010000-0012-0002-B16D-470B3914B278";
    public static final String BEACON_REGION_MAJOR = "1001";

}
