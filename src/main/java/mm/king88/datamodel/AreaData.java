/*
 * Holds a parsed area response: beacon entries for the area's locks, and the lock keys.
 * SplashActivity fills it through fastjson and passes it to the location scan. A list missing from
 * the JSON stays null.
 */
package mm.king88.datamodel;

import java.util.List;

import tools.BeaconKey;

/**
 *
 * 功能描述:区域锁id及关联的ibeacon的uuid
 */
public class AreaData {
    /**
     * 所有锁的ibeaconuuid
     */
    private List<GeaconData> beacons;
    /**
     * 所有锁的id
     */
    private List<BeaconKey> locks;

    public List<GeaconData> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<GeaconData> beacons) {
        this.beacons = beacons;
    }

    public List<BeaconKey> getLocks() {
        return locks;
    }

    public void setLocks(List<BeaconKey> locks) {
        this.locks = locks;
    }
}
