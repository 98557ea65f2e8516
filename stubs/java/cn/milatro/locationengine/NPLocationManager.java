/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.locationengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.ibeacon.sdk.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacon location engine of a building (its beacon database path). The stand-in hears no
 * beacons: a running engine reports no position unless a test's own call to {@link #setLocation}
 * puts one there, which every running engine then reports to its listeners on the main thread.
 */
public class NPLocationManager {

    public interface NPLocationManagerListener {
        void didUpdateLocation(NPLocationManager manager, NPLocalPoint point);

        void didFailUpdateLocation(NPLocationManager manager);

        void didUpdateDeviceHeading(NPLocationManager manager, double newHeading);
    }

    private static final List<NPLocationManager> running = new ArrayList<NPLocationManager>();

    private final List<NPLocationManagerListener> listeners = new ArrayList<NPLocationManagerListener>();
    private final String beaconDbPath;
    private Region region;
    private int rssiThreshold;
    private NPLocalPoint lastLocation;

    public NPLocationManager(Context context, String beaconDbPath) {
        this.beaconDbPath = beaconDbPath;
    }

    /** Test hook: the position every running engine reports from now on. */
    public static void setLocation(final NPLocalPoint point) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NPLocationManager> engines;
                synchronized (running) {
                    engines = new ArrayList<NPLocationManager>(running);
                }
                for (NPLocationManager m : engines) {
                    m.lastLocation = point;
                    for (NPLocationManagerListener l : new ArrayList<NPLocationManagerListener>(m.listeners)) {
                        l.didUpdateLocation(m, point);
                    }
                }
            }
        });
    }

    public void addLocationEngineListener(NPLocationManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationEngineListener(NPLocationManagerListener listener) {
        listeners.remove(listener);
    }

    public void setBeaconRegion(Region region) {
        this.region = region;
    }

    public void setRssiThreshold(int rssiThreshold) {
        this.rssiThreshold = rssiThreshold;
    }

    public void startUpdateLocation() {
        synchronized (running) {
            if (!running.contains(this)) {
                running.add(this);
            }
        }
    }

    /** Starts with a scan period (ms); the stand-in scans nothing, so the period has no effect. */
    public void start(long scanPeriod) {
        startUpdateLocation();
    }

    public void stopUpdateLocation() {
        synchronized (running) {
            running.remove(this);
        }
    }

    public void stop() {
        stopUpdateLocation();
    }

    /** The last reported position, or null when none was reported. */
    public NPLocalPoint getLastLocation() {
        return lastLocation;
    }
}
