package mm.king88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.fragments.Center88MainFragment;
import cn.mm.ecommerce.fragments.ShopIndexFragment;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.config.Project;
import cn.mm.kingee.home.King88MainFragment;
import cn.mm.kingee.shop.shopbusiness.ShopBusinessFragment;
import cn.mm.utils.Prefs;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.peldetec.goldpalace.fragment.UnLockingFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity's bottom tabs: a tab shows its page; the King88, Center88 and GoldPalace layouts
 * switch on the app's notifications, each recording a signed-in user against its project.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static Fragment shown(MainActivity m) {
        shadowOf(Looper.getMainLooper()).idle();
        return m.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> tabs(MainActivity m) {
        List<String> titles = new ArrayList<>();
        collect(m.findViewById(R.id.footer_bar), titles);
        return titles;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private int activesOf(String projectId) {
        return backend.server.data().select("userActives", "userCode", "USER0001", "projectId", projectId).size();
    }

    @Test
    public void tabsShowTheirPagesAndTheLayoutsSwitch() throws Exception {
        // USER0001 signed in on this device (the login status check keeps the session)
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        backend.server.data().find("users", "userCode", "USER0001").put("rid", DeviceUtils.getUniquePsuedoID());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        assertEquals(Project.PROJECT_TYPE_KING, Project.getInstance().getType());
        assertEquals(java.util.Arrays.asList("首页", "品牌", "活动", "我的"), tabs(m));
        assertTrue(shown(m) instanceof King88MainFragment);
        Backend.await(() -> activesOf("PROJECT158CE494A1B") == 1);

        BottomNavigationBar footer = (BottomNavigationBar) m.findViewById(R.id.footer_bar);
        footer.selectTab(1);
        assertTrue(shown(m) instanceof ShopBusinessFragment);

        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toCenter88);
        assertEquals(Project.PROJECT_TYPE_CENTER, Project.getInstance().getType());
        assertEquals(java.util.Arrays.asList("首页", "活动", "线上商城", "我的"), tabs(m));
        assertTrue(shown(m) instanceof Center88MainFragment);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toOnlineShop);
        assertTrue(shown(m) instanceof ShopIndexFragment);
        Backend.await(() -> activesOf("PROJECT1585CA7D4B3") == 1);

        // signed out (door keys and their beacon scan need the Bluetooth service, not here)
        Prefs.with(m).write("user_code", null);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toGoldPalace);
        assertEquals(Project.PROJECT_TYPE_JINTING, Project.getInstance().getType());
        assertTrue(shown(m) instanceof UnLockingFragment);

        c.pause().stop().destroy();
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
    }
}
