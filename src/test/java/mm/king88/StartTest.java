package mm.king88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.mm.ecommerce.Backend;
import cn.mm.utils.Prefs;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: ApplicationLoader, then the splash with the start page from the backend, then
 * MainActivity (a first start goes through the welcome guide).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Backend backend = new Backend();

    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Runs the main thread's clock until the screen starts another one. */
    private static Intent nextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int t = 0; t < 100; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void splashShowsTheStartPageThenOpensMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLoader);
        Prefs.with(RuntimeEnvironment.getApplication()).writeBoolean("first_install", false);
        final SplashActivity splash = launch();
        final ImageView page = (ImageView) splash.findViewById(R.id.iv_start_page);
        Backend.await(() -> page.getDrawable() != null);

        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isInKing88", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartGoesThroughTheWelcomeGuide() throws Exception {
        launch();
        Intent guide = nextScreen();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());

        WelcomeGuideActivity w = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) w.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        Intent main = shadowOf(w).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertNotNull(c.get().findViewById(R.id.iv_instruction));
        assertFalse(Prefs.with(c.get()).readBoolean("first_install", true));
        c.pause().stop().destroy();
    }
}
