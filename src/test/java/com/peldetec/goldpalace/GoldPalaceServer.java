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
        Prefs.with(app).write("user_code", "USER0001");
        cn.mm.ecommerce.Backend.serveBeacons(app);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** What a test does on a screen that another opened for a result. */
    public interface Step {
        void on(android.app.Activity screen) throws Exception;
    }

    /**
     * Runs the screen that the given one opened last for a result, lets the step act on it, and
     * hands its result back to the opener.
     */
    @SuppressWarnings("unchecked")
    public static void answerNextStarted(android.app.Activity opener, Step step) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(opener).getNextStartedActivityForResult();
        Class<? extends android.app.Activity> type =
                (Class<? extends android.app.Activity>) Class.forName(opened.intent.getComponent().getClassName());
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(type, opened.intent).setup().get();
        step.on(screen);
        if (!screen.isFinishing()) throw new AssertionError(type.getSimpleName() + " did not close");
        shadowOf(opener).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps a row of a list as a user does. */
    public static void clickRow(android.widget.ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Runs the main looper until the condition holds (or 10 s pass); true when it held. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return until(condition, 10000);
    }

    /** Runs the main looper until the condition holds (or the milliseconds pass); true when it held. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(5);
        }
        return false;
    }
}
