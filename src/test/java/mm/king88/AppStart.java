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

import cn.mm.ecommerce.Backend;
import cn.mm.external.http.Urls;
import cn.mm.framework.config.Project;
import cn.mm.utils.Prefs;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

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
 * ApplicationLoader is made, launches the manifest's LAUNCHER activity, lets each screen run and opens
 * what it starts, as a user would go on, until MainActivity shows (a first start, then a later one);
 * optionally logs a user of the stand-in's data in (-Dstart.user=phone:password) and picks the layout
 * (-Dstart.layout=1|2|3); then shows each bottom tab, printing the texts on screen, and writes
 * target/screen.png of the tab the layout opens on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        say("application " + app.getClass().getName());
        // the device's side: the beacon library's service answers the app's door and area monitoring
        Backend.serveBeacons(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("first start");
        ActivityController<? extends Activity> screen = follow(open(intent));
        screen.pause().stop().destroy();
        say("later start");
        screen = follow(open(intent));
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) {
            logIn(screen, user.split(":", 2));
        }
        int layout = Integer.parseInt(System.getProperty("start.layout", "1"));
        if (layout != Project.getInstance().getType()) {
            pickLayout(screen.get(), layout);
        }
        say("layout " + Project.getInstance().getType() + " of MainActivity");
        BottomNavigationBar footer = (BottomNavigationBar) screen.get().findViewById(R.id.footer_bar);
        int first = footer.getCurrentSelectedPosition();
        for (int tab = 0; tab < 4; tab++) {
            if (tab != first) {
                showTab(screen.get(), footer, tab, 3000);
            }
        }
        // back on the layout's first tab: the home screen's requests and pictures
        showTab(screen.get(), footer, first, 5000);
        screenshot(screen.get(), new File("target/screen.png"));
    }

    /** Follows the screens that open one another, as a user would go on, until MainActivity. */
    private static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> screen) throws Exception {
        while (!HOME.equals(screen.get().getClass().getName())) {
            Intent next = runUntilNextScreen(screen.get(), 15000);
            if (next == null) {
                printTexts(screen.get());
                goOn(screen.get());
                next = runUntilNextScreen(screen.get(), 3000);
            }
            if (next == null) {
                throw new IllegalStateException(screen.get().getClass().getName() + " opens nothing");
            }
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
            }
            screen = open(next);
        }
        run(3000);
        printTexts(screen.get());
        return screen;
    }

    /** -Dstart.user=phone:password: the user taps the me tab's avatar and logs in on the login screen. */
    private static void logIn(ActivityController<? extends Activity> main, String[] user) throws Exception {
        BottomNavigationBar footer = (BottomNavigationBar) main.get().findViewById(R.id.footer_bar);
        showTab(main.get(), footer, 3, 1000);
        say("user taps the avatar");
        main.get().findViewById(R.id.iv_avatar).performClick();
        ActivityController<? extends Activity> login = open(runUntilNextScreen(main.get(), 3000));
        main.pause().stop();
        ((TextView) login.get().findViewById(R.id.phone)).setText(user[0]);
        ((TextView) login.get().findViewById(R.id.password)).setText(user.length > 1 ? user[1] : "");
        say("user logs in as " + user[0]);
        login.get().findViewById(R.id.login).performClick();
        for (int t = 0; t < 100 && !login.get().isFinishing(); t++) {
            run(100);
        }
        printTexts(login.get());
        login.pause().stop().destroy();
        main.restart().resume();
        run(2000);
        say("user_code " + Prefs.with(main.get()).read("user_code") + ", user type " + Prefs.with(main.get()).read("strUserType"));
    }

    /** -Dstart.layout=2|3: the user opens the home tab's project switch and picks that layout. */
    private static void pickLayout(Activity main, int layout) throws Exception {
        BottomNavigationBar footer = (BottomNavigationBar) main.findViewById(R.id.footer_bar);
        showTab(main, footer, 3, 500);
        showTab(main, footer, 0, 2000);
        View choose = main.findViewById(R.id.ll_king_select);
        if (choose == null || !choose.isShown()) {
            say("no project switch for this user (user type " + Prefs.with(main).read("strUserType") + ")");
            return;
        }
        say("user taps the project switch");
        choose.performClick();
        run(500);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View option = popup.findViewById(layout == 2 ? R.id.rl_select_center : R.id.rl_select_jinting);
        if (option.getVisibility() != View.VISIBLE) {
            say("layout " + layout + " is not offered to this user");
            return;
        }
        say("user picks layout " + layout);
        option.performClick();
        run(2000);
    }

    private static void showTab(Activity main, BottomNavigationBar footer, int tab, long millis) throws Exception {
        say("user selects tab " + tab);
        footer.selectTab(tab);
        run(millis);
        printTexts(main);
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
