package com.peldetec.goldpalace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.mm.external.http.Urls;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The backend stand-in for a test, in-process on a loopback port, with the app pointed at it and
 * the user of the data file (USER0001) logged in.
 */
public class GoldPalaceServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        cn.mm.lib.Global.setContext(app);
        OkGo.init(app);
        Prefs.with(app).write("user_code", "USER0001");
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** Runs the main looper until the condition holds (or 10 s pass); true when it held. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(5);
        }
        return false;
    }
}
