package cn.mm.ecommerce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.mm.external.http.Urls;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Global;

import com.lzy.okgo.OkGo;
import com.milatro.maps.manager.service.LocationService;

import org.altbeacon.beacon.service.BeaconService;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The backend stand-in started in-process for one test, with the app's hosts (mm.host) and HTTP
 * engine pointed at it.
 */
public final class Backend extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        OkGo.getInstance().getCache().clear();
        serveBeacons(app);
        // The double-click guard keeps the last click's time in a static; the clock starts anew in
        // each test, so a click of an earlier test would block this test's first one.
        Field last = CommonUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** The map's location service as the device made it for the app (serveBeacons). */
    private static LocationService location;

    /**
     * The device's side of the beacon library that the app monitors doors and areas with: its
     * BeaconService, declared in the manifest, answers the app's binding of it (Robolectric binds no
     * service by itself); the map's LocationService answers its own.
     */
    public static void serveBeacons(Application app) {
        Intent bind = new Intent(app, BeaconService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(BeaconService.class, bind).create().get().onBind(bind));
        Intent locate = new Intent(app, LocationService.class);
        location = Robolectric.buildService(LocationService.class, locate).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(locate, locate.getComponent(),
                location.onBind(locate));
    }

    /**
     * The device's start of the map's location service, for a test that names this shadow: where
     * Robolectric only notes a start, a device hands the start's intent to the service (the map
     * starts it before it binds it).
     */
    @Implements(className = "android.app.ContextImpl")
    public static class StartsLocationService extends ShadowContextImpl {
        @Override
        @Implementation
        protected ComponentName startService(Intent start) {
            if (location != null && new Intent(location, LocationService.class).filterEquals(start)) {
                location.onStartCommand(start, 0, 0);  // in place: ServiceController would run the main looper's queue
            }
            return super.startService(start);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }
}
