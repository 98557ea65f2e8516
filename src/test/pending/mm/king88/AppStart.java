package mm.king88;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.mm.external.http.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start (README: {@code mvn -B -ntp -Pstart verify}, the "start" profile; not part of the
 * test run). Starts the backend stand-in and points the app at it (mm.host) before the app's own
 * ApplicationLoader is made (named here: robolectric.properties gives the tests a plain Application),
 * launches the manifest's LAUNCHER activity, lets each screen run and opens
 * what it starts, as a user would go on, until MainActivity shows; then prints the texts on screen and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = ApplicationLoader.class)
public class AppStart {
    /** The screen the start ends on. */
    private static final String HOME = "mm.king88.MainActivity";

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        say("backend stand-in at " + server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("application " + app.getClass().getName() + " (manifest: " + app.getApplicationInfo().className + ")");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = open(intent);
        while (!HOME.equals(screen.get().getClass().getName())) {
            Intent next = runUntilNextScreen(screen.get(), 15000);
            if (next == null) {
                goOn(screen.get());
                next = runUntilNextScreen(screen.get(), 3000);
            }
            if (next == null) {
                throw new IllegalStateException(screen.get().getClass().getName() + " opens nothing");
            }
            printTexts(screen.get());
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
            }
            screen = open(next);
        }
        // the home screen's requests and pictures
        run(5000);
        printTexts(screen.get());
        screenshot(screen.get(), new File("target/screen.png"));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        say("screen " + c.getName());
        return Robolectric.buildActivity(c, intent).setup();
    }

    /** Runs the main thread's queue (and its clock) until the screen starts another one. */
    private static Intent runUntilNextScreen(Activity a, long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // a system screen, e.g. the permission request: left unanswered
                say("asks the system: " + next.getAction());
            } else if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** What a user does on a screen that waits: pages to the end of its pager and taps its button. */
    private static void goOn(Activity a) throws InterruptedException {
        List<View> views = new ArrayList<>();
        collect(a.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                ViewPager pager = (ViewPager) v;
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                say("user pages to page " + pager.getAdapter().getCount());
            }
        }
        run(500);
        views.clear();
        collect(a.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof Button && v.isShown()) {
                say("user taps \"" + ((Button) v).getText() + "\"");
                v.performClick();
                return;
            }
        }
    }

    private static void printTexts(Activity a) {
        say("texts on " + a.getClass().getSimpleName() + ":");
        List<View> views = new ArrayList<>();
        collect(a.getWindow().getDecorView(), views);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), views);
        }
        for (View v : views) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                say("  " + ((TextView) v).getText());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            say("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity a, File file) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
