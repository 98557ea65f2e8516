package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.mm.external.http.Urls;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The shopping screens' tests: the backend stand-in in-process with its data file, the app's hosts
 * pointed at it, and a wait that runs the main looper until a screen shows what a call brought.
 */
public abstract class ShopScreenTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** The user of the data file logged in, as the login screen leaves it in the preferences. */
    protected void logIn() {
        Prefs p = Prefs.with(app);
        p.write("mobileNum", "13800000001");
        p.write("user_code", "USER0001");
        p.write("ticket", server.data().newTicket("USER0001"));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
