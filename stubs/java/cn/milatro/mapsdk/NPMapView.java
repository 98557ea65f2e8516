/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.Callout;
import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.mapsdk.data.NPBuilding;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.entity.NPPictureMarkerSymbol;
import cn.milatro.mapsdk.poi.NPPoi;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRoutePart;
import cn.milatro.mapsdk.route.NPRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The indoor map view: shows one floor of a building as plain rectangles (rooms, facilities,
 * highlighted POIs), the route on that floor as a line, markers of the added graphics layers and the
 * location as a dot. Answers its POI questions from the floor's data; a tap reports the map point.
 */
public class NPMapView extends View {

    public enum NPMapViewMode {
        NPMapViewModeDefault
    }

    public interface NPMapViewListenser {
        void onClickAtPoint(NPMapView view, Point point);

        void onFinishLoadingFloor(NPMapView view, NPMapInfo mapInfo);

        void onPoiSelected(NPMapView view, List<NPPoi> pois);

        void mapViewDidZoomed(NPMapView view);
    }

    /** How near (map units) a facility counts as "near" a point. */
    private static final double NEAR = 5;

    private final List<NPMapViewListenser> listeners = new ArrayList<NPMapViewListenser>();
    private final List<GraphicsLayer> layers = new ArrayList<GraphicsLayer>();
    private final List<NPPoi> highlighted = new ArrayList<NPPoi>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Callout callout = new Callout();

    private NPRenderingScheme scheme;
    private NPBuilding building;
    private NPMapInfo mapInfo;
    private double vxmin, vymin, vxmax, vymax;
    private NPRouteResult routeResult;
    private boolean showRoute;
    private NPLocalPoint routeStart, routeEnd, location;
    private NPPictureMarkerSymbol locationSymbol;
    private int facilityCategory = -1;
    private NPMapViewMode mode = NPMapViewMode.NPMapViewModeDefault;
    private double rotation;

    public NPMapView(Context context) {
        super(context);
    }

    public NPMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(NPRenderingScheme scheme, NPBuilding building) {
        this.scheme = scheme;
        this.building = building;
        invalidate();
    }

    public void addMapListener(NPMapViewListenser listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addLayer(GraphicsLayer layer) {
        layers.add(layer);
        layer.setOnChange(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void removeAll() {
        for (GraphicsLayer l : layers) {
            l.setOnChange(null);
        }
        layers.clear();
        invalidate();
    }

    /** Shows the floor, whole, and tells the listeners (on the main thread) once it is loaded. */
    public void setFloor(final NPMapInfo info) {
        mapInfo = info;
        highlighted.clear();
        info.getPois();
        NPMapInfo.MapExtent e = info.getMapExtent();
        setView(e.getXmin(), e.getYmin(), e.getXmax(), e.getYmax());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mapInfo != info) {
                    return;
                }
                for (NPMapViewListenser l : new ArrayList<NPMapViewListenser>(listeners)) {
                    l.onFinishLoadingFloor(NPMapView.this, info);
                }
            }
        });
    }

    public NPMapInfo getCurrentMapInfo() {
        return mapInfo;
    }

    public void setAllowRotationByPinch(boolean allow) {
    }

    public void setEsriLogoVisible(boolean visible) {
    }

    public void setMapBackground(int bkColor, int gridColor, float gridSize, float gridLineSize) {
        setBackgroundColor(bkColor);
    }

    public void setRouteRotationAngle(boolean fixedAngle) {
    }

    public void setMapMode(NPMapViewMode mode) {
        this.mode = mode;
        rotation = 0;
        invalidate();
    }

    /** Places labels anew; the plain view draws no labels. */
    public void checkLabels() {
    }

    public void processDeviceRotation(double degrees) {
        rotation = degrees;
    }

    public void recycle() {
        listeners.clear();
        layers.clear();
        main.removeCallbacksAndMessages(null);
    }

    public Callout getCallout() {
        return callout;
    }

    // POIs of the current floor

    public NPPoi getPoiOnCurrentFloorWithPoiID(String poiId, NPPoi.POI_LAYER layer) {
        for (NPPoi p : pois()) {
            if (p.getPoiID().equals(poiId) && (layer == null || p.getLayer() == layer)) {
                return p;
            }
        }
        return null;
    }

    public NPPoi extractRoomPoiOnCurrentFloor(double x, double y) {
        return containing(x, y, NPPoi.POI_LAYER.POI_ROOM);
    }

    public NPPoi extractFacilityPoiOnCurrentFloor(double x, double y) {
        return containing(x, y, NPPoi.POI_LAYER.POI_FACILITY);
    }

    /** The facility nearest the point, if within a few map units of it. */
    public NPPoi extractFacilityPoiOnCurrentFloorWithNear(double x, double y) {
        NPPoi best = null;
        double bestDistance = NEAR;
        for (NPPoi p : pois()) {
            double d = p.distanceTo(x, y);
            if (p.getLayer() == NPPoi.POI_LAYER.POI_FACILITY && d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Any POI (room first) whose area holds the point. */
    public NPPoi extractAreaPoiOnCurrentFloor(double x, double y) {
        NPPoi room = extractRoomPoiOnCurrentFloor(x, y);
        return room != null ? room : containing(x, y, null);
    }

    private NPPoi containing(double x, double y, NPPoi.POI_LAYER layer) {
        for (NPPoi p : pois()) {
            if ((layer == null || p.getLayer() == layer) && p.contains(x, y)) {
                return p;
            }
        }
        return null;
    }

    private List<NPPoi> pois() {
        return mapInfo == null ? new ArrayList<NPPoi>() : mapInfo.getPois();
    }

    public void highlightPoi(NPPoi poi) {
        highlighted.clear();
        if (poi != null) {
            highlighted.add(poi);
        }
        invalidate();
    }

    public void highlightPois(List<NPPoi> pois) {
        highlighted.clear();
        for (NPPoi p : pois) {
            if (p != null) {
                highlighted.add(p);
            }
        }
        invalidate();
    }

    public void clearSelection() {
        highlighted.clear();
        invalidate();
    }

    /** Shows the facilities of that category coloured (-1: none). */
    public void showFacilityOnCurrentWithCategory(int categoryId) {
        facilityCategory = categoryId;
        invalidate();
    }

    // the visible part of the floor

    public void setExtent(Envelope e) {
        setView(e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax());
        notifyZoomed();
    }

    public void setExtent(Envelope e, int padding, boolean animated) {
        setExtent(e);
    }

    public void centerAt(Point p, boolean animated) {
        double hw = (vxmax - vxmin) / 2, hh = (vymax - vymin) / 2;
        setView(p.getX() - hw, p.getY() - hh, p.getX() + hw, p.getY() + hh);
    }

    public void zoomout() {
        zoomout(false);
    }

    /** Shows twice as much around the same centre. */
    public void zoomout(boolean animated) {
        double cx = (vxmin + vxmax) / 2, cy = (vymin + vymax) / 2;
        double w = vxmax - vxmin, h = vymax - vymin;
        setView(cx - w, cy - h, cx + w, cy + h);
        notifyZoomed();
    }

    /** The visible part of the map: xmin, ymin, xmax, ymax. */
    public double[] getVisibleExtent() {
        return new double[]{vxmin, vymin, vxmax, vymax};
    }

    private void setView(double xmin, double ymin, double xmax, double ymax) {
        vxmin = xmin;
        vymin = ymin;
        vxmax = xmax;
        vymax = ymax;
        invalidate();
    }

    private void notifyZoomed() {
        for (NPMapViewListenser l : new ArrayList<NPMapViewListenser>(listeners)) {
            l.mapViewDidZoomed(this);
        }
    }

    // route and location

    public void setRouteStart(NPLocalPoint p) {
        routeStart = p;
        invalidate();
    }

    public void setRouteEnd(NPLocalPoint p) {
        routeEnd = p;
        invalidate();
    }

    public void setRouteResult(NPRouteResult result) {
        routeResult = result;
        invalidate();
    }

    public void showRouteResultOnCurrentFloor() {
        showRoute = true;
        invalidate();
    }

    /** Shows the step's segment in view. */
    public void showRouteHint(NPDirectionalHint hint, boolean animated) {
        if (hint == null) {
            return;
        }
        Point a = hint.getStartPoint(), b = hint.getEndPoint();
        double pad = Math.max(NEAR, hint.getDistance() / 4);
        setView(Math.min(a.getX(), b.getX()) - pad, Math.min(a.getY(), b.getY()) - pad,
                Math.max(a.getX(), b.getX()) + pad, Math.max(a.getY(), b.getY()) + pad);
    }

    public void clearRouteLayer() {
        routeResult = null;
        showRoute = false;
        routeStart = null;
        routeEnd = null;
        invalidate();
    }

    public void setLocationSymbol(NPPictureMarkerSymbol symbol) {
        locationSymbol = symbol;
    }

    public void showLocation(NPLocalPoint p) {
        location = p;
        invalidate();
    }

    // drawing and touch

    private float sx(double x) {
        return (float) ((x - vxmin) / Math.max(vxmax - vxmin, 1e-9) * getWidth());
    }

    private float sy(double y) {
        return (float) ((vymax - y) / Math.max(vymax - vymin, 1e-9) * getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scheme == null) {
            scheme = new NPRenderingScheme(getContext(), "");
        }
        canvas.drawColor(scheme.background);
        if (mapInfo == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (NPPoi p : pois()) {
            boolean facility = p.getLayer() == NPPoi.POI_LAYER.POI_FACILITY;
            paint.setColor(highlighted.contains(p) ? scheme.highlight
                    : facility && String.valueOf(facilityCategory).equals(p.getCategoryID()) ? scheme.highlight
                    : facility ? scheme.facility : scheme.room);
            NPMapInfo.MapExtent e = p.getExtent();
            canvas.drawRect(new RectF(sx(e.getXmin()), sy(e.getYmax()), sx(e.getXmax()), sy(e.getYmin())), paint);
        }
        if (routeResult != null && showRoute) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setColor(scheme.route);
            for (NPRoutePart part : routeResult.getRoutePartsOnFloor(mapInfo.getFloorNumber())) {
                List<Point> pts = part.getPoints();
                for (int i = 0; i + 1 < pts.size(); i++) {
                    canvas.drawLine(sx(pts.get(i).getX()), sy(pts.get(i).getY()),
                            sx(pts.get(i + 1).getX()), sy(pts.get(i + 1).getY()), paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
        }
        for (GraphicsLayer layer : layers) {
            for (Graphic g : layer.getGraphics()) {
                drawMarker(canvas, g.getGeometry(), g.getSymbol() instanceof NPPictureMarkerSymbol
                        ? (NPPictureMarkerSymbol) g.getSymbol() : null, scheme.highlight);
            }
        }
        if (location != null && location.getFloor() == mapInfo.getFloorNumber()) {
            drawMarker(canvas, new Point(location.getX(), location.getY()), locationSymbol, Color.BLUE);
        }
    }

    private void drawMarker(Canvas canvas, Point p, NPPictureMarkerSymbol symbol, int color) {
        float d = getResources().getDisplayMetrics().density;
        float x = sx(p.getX()), y = sy(p.getY());
        Drawable dr = symbol == null ? null : symbol.getDrawable();
        if (dr != null) {
            float w = symbol.getWidth() * d / 2, h = symbol.getHeight() * d / 2;
            x += symbol.getOffsetX() * d;
            y -= symbol.getOffsetY() * d;
            dr.setBounds((int) (x - w), (int) (y - h), (int) (x + w), (int) (y + h));
            dr.draw(canvas);
        } else {
            paint.setColor(color);
            canvas.drawCircle(x, y, 6 * d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mapInfo != null && getWidth() > 0 && getHeight() > 0) {
            Point pt = toMapPoint(event.getX(), event.getY());
            for (NPMapViewListenser l : new ArrayList<NPMapViewListenser>(listeners)) {
                l.onClickAtPoint(this, pt);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The map point under a point of the view (pixels). */
    public Point toMapPoint(float px, float py) {
        return new Point(vxmin + px / getWidth() * (vxmax - vxmin), vymax - py / getHeight() * (vymax - vymin));
    }
}
