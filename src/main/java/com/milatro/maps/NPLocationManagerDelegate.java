/*
 * Callback contract for a location manager that reports new local points, device heading changes
 * and location failures, each passed with the reporting manager.
 */
package com.milatro.maps;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.locationengine.NPLocationManager;

public interface NPLocationManagerDelegate {


    public void didUpdateLocation(NPLocationManager manager, NPLocalPoint localPoint);

    public void didUpdateDeviceHeading(NPLocationManager manager, double newHeading);

    public void didFailUpdateLocation(NPLocationManager manager);



}
