/*
 * Receives the four outcomes RouteManager relays from NPRouteManager: route task parameters
 * retrieved or failed, and route solved or failed.
 */
package com.milatro.maps.manager;

import cn.milatro.mapsdk.route.NPRouteManager;
import cn.milatro.mapsdk.route.NPRouteResult;

public interface OnRouteManagerListener {
	public void onRetrieveDefaultRouteTaskParameters(NPRouteManager manager);

	public void onFailRetrieveDefaultRouteTaskParametersWithError(NPRouteManager manager, Exception e);

	public void onSolveRouteWithResult(NPRouteManager manager, NPRouteResult reouteResult);

	public void onFailSolveRouteWithError(NPRouteManager manager, Exception e);
}
