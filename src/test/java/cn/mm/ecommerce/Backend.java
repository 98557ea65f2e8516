package cn.mm.ecommerce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.mm.external.http.Urls;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Global;

import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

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
        Global.setContext(app);
        // the map module's own Global, which the app's MapApplication sets; some items read it
        cn.mm.lib.Global.setContext(app);
        // The HTTP part of HttpEngine.init: its picture loader (Picasso) can be set once per class
        // loader only, and other tests set it.
        OkGo.init(app);
        OkGo.getInstance().getCache().clear();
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
