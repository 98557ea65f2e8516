/*
 * Builds an NPRouteManager from a building and a map info list, both generated from a
 * PlaceInfoItem through MapUtils. Callers register an OnRouteManagerListener and then call
 * requestRoute. Solved or failed routes come back through the adapter, which relays each SDK
 * callback. Given a route result, the hint methods pick route parts on one floor and read their
 * directional hints.
 */
package com.milatro.maps.manager;

import android.content.Context;

import cn.mm.lib.ObjectUtils;
import cn.milatro.data.NPLocalPoint;
import cn.milatro.mapsdk.NPMapEnvironment;
import cn.milatro.mapsdk.data.NPBuilding;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRouteManager;
import cn.milatro.mapsdk.route.NPRoutePart;
import cn.milatro.mapsdk.route.NPRouteResult;

import com.esri.core.io.UserCredentials;
import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.manager.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps NPRouteManager for one building; mRouteManager stays null when no building could be
 * generated, and requestRoute then does nothing.
 */
public class RouteManager {

	private NPRouteManager mRouteManager;

	/**
	 * The adapter currently registered with mRouteManager, kept so it can be removed later.
	 */
	private NPRouteManager.NPRouteManagerListener mRouteManagerListener;

	public RouteManager(Context context, PlaceInfoItem placeInfoItem) {
		// Uses the SDK's default credentials from NPMapEnvironment.
		this(context, placeInfoItem, NPMapEnvironment.defaultUserCredentials());
	}

	public RouteManager(Context context, PlaceInfoItem placeInfoItem, UserCredentials userCredentials) {
		init(context, placeInfoItem, userCredentials);
	}

	private void init(Context context, PlaceInfoItem placeInfoItem, UserCredentials userCredentials) {
		// The map info list is built even when no building is generated, but it is only used
		// together with a building.
		List<NPMapInfo> mapInfoList = MapUtils.generateMapInfoList(context, placeInfoItem);
		NPBuilding building = MapUtils.generateBuilding(context, placeInfoItem);
		if (building != null) {
			mRouteManager = new NPRouteManager(building, userCredentials, mapInfoList);
		}
	}

	/**
	 * Does nothing when mRouteManager is null. Each call registers a new adapter and overwrites
	 * the field, so only the most recent adapter can be removed by removeRouteManagerListener.
	 */
	public void setOnRouteManagerListener(final OnRouteManagerListener onRouteManagerListener) {
		if (mRouteManager != null) {
			mRouteManagerListener = new NPRouteManager.NPRouteManagerListener() {

				@Override
				public void didSolveRouteWithResult(NPRouteManager npRouteManager, NPRouteResult npRouteResult) {
					// A null listener is allowed; each callback then does nothing.
					if (onRouteManagerListener != null) {
						onRouteManagerListener.onSolveRouteWithResult(npRouteManager, npRouteResult);
					}

				}

				@Override
				public void didRetrieveDefaultRouteTaskParameters(NPRouteManager npRouteManager) {
					if (onRouteManagerListener != null) {
						onRouteManagerListener.onRetrieveDefaultRouteTaskParameters(npRouteManager);
					}
				}

				@Override
				public void didFailSolveRouteWithError(NPRouteManager npRouteManager, Exception e) {
					if (onRouteManagerListener != null) {
						onRouteManagerListener.onFailSolveRouteWithError(npRouteManager, e);
					}
				}

				@Override
				public void didFailRetrieveDefaultRouteTaskParametersWithError(NPRouteManager npRouteManager, Exception e) {
					if (onRouteManagerListener != null) {
						onRouteManagerListener.onFailRetrieveDefaultRouteTaskParametersWithError(npRouteManager, e);
					}
				}
			};

			mRouteManager.addRouteManagerListener(mRouteManagerListener);
		}
	}

	/**
	 * The field is only set when mRouteManager exists, so mRouteManager is non-null inside this
	 * branch.
	 */
	public void removeRouteManagerListener() {
		if (mRouteManagerListener != null) {
			mRouteManager.removeRouteManagerListener(mRouteManagerListener);
			mRouteManagerListener = null;
		}
	}

	/**
	 * Takes the route parts on the point's floor and uses the first part whose hint list is
	 * non-empty, letting the result pick the hint for the location from that list. For example,
	 * with parts A and B, where A has no hints and B has three, the hint is chosen from B's three.
	 * It returns null when the floor has no parts or none has hints.
	 */
	public NPDirectionalHint getRouteDirectionalHintForLocation(NPRouteResult reouteResult, NPLocalPoint localPoint) {
		NPDirectionalHint hint = null;
		List<NPRoutePart> wayList = reouteResult.getRoutePartsOnFloor(localPoint.getFloor());

		if (ObjectUtils.isNotEmpty(wayList)) {
			List<NPDirectionalHint> hintList;
			for (int i = 0; i < wayList.size(); i++) {
				hintList = reouteResult.getRouteDirectionalHint(wayList.get(i));

				if (ObjectUtils.isNotEmpty(hintList)) {
					hint = reouteResult.getDirectionalHintForLocationFromHints(localPoint, hintList);
					break;
				}
			}
		}

		return hint;
	}

	/**
	 * Returns an empty new list when the floor has no route parts. Otherwise it returns whatever
	 * getRouteDirectionalHint gives for the first part only; later parts on the same floor are not
	 * included.
	 */
	public List<NPDirectionalHint> getRouteDirectionalHints(NPRouteResult reouteResult, int floor) {
		List<NPDirectionalHint> hintList = new ArrayList<NPDirectionalHint>();
		List<NPRoutePart> wayList = reouteResult.getRoutePartsOnFloor(floor);

		if (ObjectUtils.isNotEmpty(wayList)) {
			hintList = reouteResult.getRouteDirectionalHint(wayList.get(0));
		}

		return hintList;
	}

	/**
	 * Does nothing without a route manager; the outcome arrives through the registered listener,
	 * not as a return value.
	 */
	public void requestRoute(NPLocalPoint startLocalPoint, NPLocalPoint endLocalPoint) {
		if (mRouteManager != null) {
			mRouteManager.requestRoute(startLocalPoint, endLocalPoint);
		}
	}
}
