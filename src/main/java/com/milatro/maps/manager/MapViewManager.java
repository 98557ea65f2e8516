/*
 * Wraps an NPMapView for one building and adds marker layers on top of it. The constructor builds
 * the building from a PlaceInfoItem through MapUtils, initializes the view with a rendering
 * scheme, turns on pinch rotation, hides the Esri logo and adds six graphics layers. The view and
 * the layers are set up only when a building is generated, and the layer-based methods depend on
 * that. Most public methods forward to the view. The rest draw Graphic markers on their own
 * layers: general marks, clicked marks, route start and end, and start and end switch markers,
 * each route marker using a symbol set beforehand. After recycle, only the methods that check the
 * view for null can still be called.
 */
package com.milatro.maps.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.mapsdk.NPMapView;
import cn.milatro.mapsdk.NPRenderingScheme;
import cn.milatro.mapsdk.data.NPBuilding;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.datamanager.NPMapFileManager;
import cn.milatro.mapsdk.entity.NPPictureMarkerSymbol;
import cn.milatro.mapsdk.poi.NPPoi;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRouteResult;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.milatro.maps.datamodel.NPLocalRegion;
import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class MapViewManager {

	/**
	 * Target of every forwarded call; set to null by recycle.
	 */
	private NPMapView mMapView;

	/**
	 * Receives every mark from the addMark overloads and highlightAndMarkPOIs; emptied by
	 * clearMark and clearHighLight.
	 */
	private GraphicsLayer markLayer;
	/**
	 * Kept apart from markLayer so that clearMark and clearHighLight leave clicked marks in place;
	 * only clearClickedMark empties it.
	 */
	private GraphicsLayer clickedMarkLayer;
	private GraphicsLayer routeStartMarkLayer;
	private GraphicsLayer routeEndMarkLayer;

	/**
	 * Layers for the start and end switch markers, each emptied by its own clear method.
	 */
	private GraphicsLayer routeStartSwitchMakerLayer;
	private GraphicsLayer routeEndSwitchMakerLayer;

	/**
	 * Route symbols stay null until their setter runs, and the matching show method draws nothing
	 * while its symbol is null.
	 */
	private NPPictureMarkerSymbol routeStartPictureMarkerSymbol;
	private NPPictureMarkerSymbol routeEndPictureMarkerSymbol;
	private NPPictureMarkerSymbol routeStartSwitchPictureMarkerSymbol;
	private NPPictureMarkerSymbol routeEndSwitchPictureMarkerSymbol;

	/**
	 * When generateBuilding returns null, none of the three init steps run, so the view is never
	 * initialized and all six layer fields stay null.
	 */
	public MapViewManager(Context context, NPMapView npMapView, PlaceInfoItem placeInfoItem) {
		this.mMapView = npMapView;
		NPBuilding building = MapUtils.generateBuilding(context, placeInfoItem);

		if (building != null) {
			initMapView(context, building);

			initMapViewConfig();

			initMapLayer();
		}
	}

	private void initMapView(Context context, NPBuilding building) {
		// The rendering scheme is looked up from the building through NPMapFileManager before the
		// view is initialized with both.
		NPRenderingScheme mNPRenderingScheme = new NPRenderingScheme(context, NPMapFileManager.getRenderingScheme(building));

		mMapView.init(mNPRenderingScheme, building);
	}

	private void initMapViewConfig() {
		mMapView.setAllowRotationByPinch(true);
		mMapView.setEsriLogoVisible(false);
	}

	public void setAllowRotationByPinch(boolean isAllowRotationByPinch) {
		mMapView.setAllowRotationByPinch(isAllowRotationByPinch);
	}

	public void setEsriLogoVisible(boolean visiable) {
		mMapView.setEsriLogoVisible(visiable);
	}

	/**
	 * Uses 0 for both grid size and grid line size.
	 */
	public void setMapBackground(int bkColor, int gridColor) {
		this.setMapBackground(bkColor, gridColor, 0, 0);
	}

	public void setMapBackground(int bkColor, int gridColor, float gridSize, float gridLineSize) {
		mMapView.setMapBackground(bkColor, gridColor, gridSize, gridLineSize);
	}

	public void setFloor(NPMapInfo mapInfo) {
		mMapView.setFloor(mapInfo);
	}

	public void setMapViewListener(NPMapView.NPMapViewListenser mapViewListener) {
		mMapView.addMapListener(mapViewListener);
	}

	public void setRouteRotationAngle(boolean isFixedAngle) {
		mMapView.setRouteRotationAngle(isFixedAngle);
	}

	/**
	 * Clears the view's selection and the general marks, but not clicked marks or route markers.
	 */
	public void clearHighLight() {
		mMapView.clearSelection();
		markLayer.removeAll();
	}

	/**
	 * Only stores the symbol; graphics already drawn keep the symbol they were created with, and
	 * the next showRouteStartSymbolOnCurrentFloor call uses the new one.
	 */
	public void setRouteStartSymbol(Drawable drawable, float width, float height, float offsetX, float offsetY) {
		routeStartPictureMarkerSymbol = generateNPPictureMarkerSymbol(drawable, width, height, offsetX, offsetY);
	}

	public void setRouteEndSymbol(Drawable drawable, float width, float height, float offsetX, float offsetY) {
		routeEndPictureMarkerSymbol = generateNPPictureMarkerSymbol(drawable, width, height, offsetX, offsetY);
	}

	public void setRouteStartSwitchSymbol(Drawable drawable, float width, float height, float offsetX, float offsetY) {
		routeStartSwitchPictureMarkerSymbol = generateNPPictureMarkerSymbol(drawable, width, height, offsetX, offsetY);
	}

	public void setRouteEndSwitchSymbol(Drawable drawable, float width, float height, float offsetX, float offsetY) {
		routeEndSwitchPictureMarkerSymbol = generateNPPictureMarkerSymbol(drawable, width, height, offsetX, offsetY);
	}

	public void zoomOutAndCenterAt(double x, double y) {
		Point locationPoint = new Point(x, y);
		zoomOutAndCenterAt(locationPoint);
	}

	public void removeAll() {
		mMapView.removeAll();
	}


	/**
	 * Zooms out one step and then centers on the point, both animated.
	 */
	public void zoomOutAndCenterAt(Point locationPoint) {
		mMapView.zoomout(true);
		mMapView.centerAt(locationPoint, true);
	}

	/**
	 * Does nothing after recycle; the symbol is created with zero offsets.
	 */
	public void setLocationSymbol(Drawable drawable, float width, float height) {
		if (mMapView != null) {
			NPPictureMarkerSymbol symbol = generateNPPictureMarkerSymbol(drawable, width, height, 0, 0);
			mMapView.setLocationSymbol(symbol);
		}
	}

	/**
	 * Each layer is created and added once here; the clear methods empty the layers but never
	 * remove them from the view.
	 */
	private void initMapLayer() {
		markLayer = new GraphicsLayer();

		clickedMarkLayer = new GraphicsLayer();

		routeStartMarkLayer = new GraphicsLayer();
		routeEndMarkLayer = new GraphicsLayer();

		routeStartSwitchMakerLayer = new GraphicsLayer();
		routeEndSwitchMakerLayer = new GraphicsLayer();

		mMapView.addLayer(markLayer);
		mMapView.addLayer(clickedMarkLayer);

		mMapView.addLayer(routeStartMarkLayer);
		mMapView.addLayer(routeEndMarkLayer);

		mMapView.addLayer(routeStartSwitchMakerLayer);
		mMapView.addLayer(routeEndSwitchMakerLayer);
	}


	public void setMapMode(NPMapView.NPMapViewMode mapViewMode) {
		mMapView.setMapMode(mapViewMode);
	}

	public void setDefaultMapMode() {
		setMapMode(NPMapView.NPMapViewMode.NPMapViewModeDefault);
	}

	public void checkLabels() {
		mMapView.checkLabels();
	}

	/**
	 * Each item's layer string maps 1 to room, 2 to asset and 3 to facility. Because type and
	 * itemType live outside the loop, a string that fails to parse or a value outside 1 to 3 keeps
	 * the previous item's type. For example, layers "2" then "x" look up both items as POI_ASSET.
	 * If the first item has no valid type, itemType is null.
	 */
	public void highlightAndMarkPOIs(List<PoiItem> list, NPPictureMarkerSymbol symbol) {
		if (list == null || list.size() == 0) {
			return;
		}

		ArrayList<NPPoi> poiList = new ArrayList<NPPoi>();
		NPPoi poi;
		PoiItem poiImpl;
		NPPoi.POI_LAYER itemType = null;
		int type = 0;
		for (int i = 0; i < list.size(); i++) {
			poiImpl = list.get(i);

			try {
				type = Integer.parseInt(poiImpl.getLayer());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			switch (type) {
				case 1:
					itemType = NPPoi.POI_LAYER.POI_ROOM;
					break;
				case 2:
					itemType = NPPoi.POI_LAYER.POI_ASSET;
					break;
				case 3:
					itemType = NPPoi.POI_LAYER.POI_FACILITY;
					break;
			}

			try {
				// A NullPointerException from the lookup skips both the highlight and the mark for
				// this item. One thrown from addMark leaves the poi in the list but unmarked.
				poi = mMapView.getPoiOnCurrentFloorWithPoiID(poiImpl.getPoi_id(), itemType);
				poiList.add(poi);
				this.addMark(poiImpl, symbol);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}

		// Every poi collected in the loop is highlighted in one call.
		highlightPOIs(poiList);
	}

	/**
	 * Fits the view to a box around all points, grown by offset. It returns without change for a
	 * null or empty list or a negative offset.
	 */
	public void centerMapAtRegion(List<Point> list, int offset) {
		if (list == null || list.size() == 0 || offset < 0) {
			return;
		}

		NPLocalRegion region = computeRegionWithPoint(list, offset);

		Envelope envelope = new Envelope(region.getXmin(), region.getYmin(), region.getXmax(), region.getYmax());
		// Passes 0 and true to setExtent, unlike displayWholeCurrentFloorMap, which uses the
		// one-argument form.
		mMapView.setExtent(envelope, 0, true);
	}

	private NPLocalRegion computeRegionWithPoint(List<Point> list, int offset) {
		NPLocalRegion region = new NPLocalRegion();
		Point point = list.get(0);

		// The region is seeded as a zero-size box at the first point before eat runs. The loop
		// starts at index 0, so the first point is eaten again.
		region.initialize(point.getX(), point.getY(), point.getX(), point.getY());
		for (int i = 0; i < list.size(); i++) {
			region.eat(list.get(i));
		}

		region.offset(offset);

		return region;
	}

	public void highlightPOIs(List<NPPoi> list) {
		mMapView.highlightPois(list);
	}

	public void showFacilityOnCurrentWithCategory(int categoryID) {
		mMapView.showFacilityOnCurrentWithCategory(categoryID);
	}

	/**
	 * Places the mark at the item's label coordinates, on markLayer.
	 */
	public void addMark(PoiItem poiItem, NPPictureMarkerSymbol pictureMarkerSymbol) {
		Point mPoint = new Point(poiItem.getLabel_x(), poiItem.getLabel_y());
		addMark(mPoint, pictureMarkerSymbol);
	}

	public void addMark(double x, double y, NPPictureMarkerSymbol pictureMarkerSymbol) {
		Point mPoint = new Point(x, y);
		addMark(mPoint, pictureMarkerSymbol);
	}

	public void addMark(Point point, NPPictureMarkerSymbol pictureMarkerSymbol) {
		markLayer.addGraphic(new Graphic(point, pictureMarkerSymbol));
	}

	/**
	 * Shared by all four route symbol setters and by setLocationSymbol; width, height and offsets
	 * are passed through as given.
	 */
	public NPPictureMarkerSymbol generateNPPictureMarkerSymbol(Drawable drawable, float width, float height, float offsetX, float offsetY) {
		NPPictureMarkerSymbol markerSymbol = new NPPictureMarkerSymbol(drawable);
		markerSymbol.setWidth(width);
		markerSymbol.setHeight(height);
		markerSymbol.setOffsetX(offsetX);
		markerSymbol.setOffsetY(offsetY);

		return markerSymbol;
	}

	public void addClickedMark(Point point, NPPictureMarkerSymbol pictureMarkerSymbol) {
		clickedMarkLayer.addGraphic(new Graphic(point, pictureMarkerSymbol));
	}

	public void clearMark() {
		markLayer.removeAll();
	}

	public void clearClickedMark() {
		clickedMarkLayer.removeAll();
	}

	/**
	 * Uses the current floor's full map extent as the new view extent.
	 */
	public void displayWholeCurrentFloorMap() {
		NPMapInfo.MapExtent mapExtnet = mMapView.getCurrentMapInfo().getMapExtent();
		Envelope envelope = new Envelope(mapExtnet.getXmin(), mapExtnet.getYmin(), mapExtnet.getXmax(), mapExtnet.getYmax());

		mMapView.setExtent(envelope);
	}

	public NPMapInfo getCurrentMapInfo() {
		// Returns null after recycle or if no view was passed in.
		return mMapView != null ? mMapView.getCurrentMapInfo() : null;
	}

	/**
	 * Also returns 0 when there is no map info, so that case cannot be told apart from a real
	 * floor numbered 0.
	 */
	public int getCurrentFloorNumber() {
		NPMapInfo mapInfo = getCurrentMapInfo();
		return mapInfo == null ? 0 : mapInfo.getFloorNumber();
	}

	public void showLocation(NPLocalPoint mLocalPoint) {
		mMapView.showLocation(mLocalPoint);
	}

	public NPMapView getNPMapView() {
		return mMapView;
	}

	public void centerAt(Point centerPt, boolean animate) {
		mMapView.centerAt(centerPt, animate);
	}

	public NPPoi getAreaPoiOnCurrentFloor(double x, double y) {
		return mMapView.extractAreaPoiOnCurrentFloor(x, y);
	}

	public NPPoi getFacilityPoiOnCurrentFloor(double x, double y) {
		return mMapView.extractFacilityPoiOnCurrentFloor(x, y);
	}

	public NPPoi getRoomPoiOnCurrentFloor(double x, double y) {
		return mMapView.extractRoomPoiOnCurrentFloor(x, y);
	}

	public NPPoi getFacilityPoiOnCurrentFloorWithNear(double x, double y) {

		return mMapView.extractFacilityPoiOnCurrentFloorWithNear(x, y);
	}

	/**
	 * Skipped after recycle, and any exception from the view is printed and swallowed.
	 */
	public void processDeviceRotation(double rotationAngle) {
		try {
			if (mMapView != null) {
				mMapView.processDeviceRotation(rotationAngle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A second call does nothing, because the view field is already null.
	 */
	public void recycle() {
		if (mMapView != null) {
			mMapView.recycle();
			mMapView = null;
		}
	}

	public void hideCallout() {
		mMapView.getCallout().hide();
	}

	public void highlightPoi(NPPoi poi) {
		mMapView.highlightPoi(poi);
	}

	public void showRouteResultOnCurrentFloor() {
		mMapView.showRouteResultOnCurrentFloor();
	}

	public void showRouteHint(NPDirectionalHint npDirectionalHint, boolean isAnimal) {
		mMapView.showRouteHint(npDirectionalHint, isAnimal);
	}

	public void zoomOut() {
		mMapView.zoomout();
	}

	public void zoomOut(boolean animal) {
		mMapView.zoomout(animal);

	}

	public void setRouteStart(NPLocalPoint localPoint) {
		mMapView.setRouteStart(localPoint);
	}

	public void setRouteEnd(NPLocalPoint localPoint) {
		mMapView.setRouteEnd(localPoint);
	}

	/**
	 * Adds without clearing, so repeated calls stack start markers until clearRouteStartMakerLayer
	 * runs.
	 */
	public void showRouteStartSymbolOnCurrentFloor(Point localPoint) {
		if (routeStartPictureMarkerSymbol != null) {
			routeStartMarkLayer.addGraphic(new Graphic(localPoint, routeStartPictureMarkerSymbol));
		}

	}

	public void showRouteEndSymbolOnCurrentFloor(Point localPoint) {
		if (routeEndPictureMarkerSymbol != null) {
			routeEndMarkLayer.addGraphic(new Graphic(localPoint, routeEndPictureMarkerSymbol));
		}
	}

	public void showRouteStartSwitchSymbolOnCurrentFloor(Point localPoint) {
		if (routeStartSwitchPictureMarkerSymbol != null) {
			routeStartSwitchMakerLayer.addGraphic(new Graphic(localPoint, routeStartSwitchPictureMarkerSymbol));
		}

	}

	public void showRouteEndSwitchSymbolOnCurrentFloor(Point localPoint) {
		if (routeEndSwitchPictureMarkerSymbol != null) {
			routeEndSwitchMakerLayer.addGraphic(new Graphic(localPoint, routeEndSwitchPictureMarkerSymbol));
		}
	}

	/**
	 * The four route clear methods check their layer for null, so they do nothing when no building
	 * was generated.
	 */
	public void clearRouteStartMakerLayer() {
		if (routeStartMarkLayer != null) {
			routeStartMarkLayer.removeAll();
		}
	}

	public void clearRouteEndMakerLayer() {
		if (routeEndMarkLayer != null) {
			routeEndMarkLayer.removeAll();
		}
	}

	public void clearRouteStartSwitchMakerLayer() {
		if (routeStartSwitchMakerLayer != null) {
			routeStartSwitchMakerLayer.removeAll();
		}
	}

	public void clearRouteEndSwitchMakerLayer() {
		if (routeEndSwitchMakerLayer != null) {
			routeEndSwitchMakerLayer.removeAll();
		}
	}

	/**
	 * Clears the view's own route layer, not the four route marker layers of this class.
	 */
	public void clearRouteLayer() {
		mMapView.clearRouteLayer();
	}

	public void setRouteResult(NPRouteResult reouteResult) {
		mMapView.setRouteResult(reouteResult);
	}
}
