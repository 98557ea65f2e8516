/*
 * Callbacks for location updates, heading updates and location failures; updates carry a
 * locateService string.
 */
package com.milatro.maps.manager;

import cn.milatro.data.NPLocalPoint;

public interface OnLocationListener {
	public void onUpdateLocation(String locateService, NPLocalPoint localPoint);

	public void onUpdateDeviceHeading(String locateService, double heading);

	public void onFailUpdateLocation(String message);
}
