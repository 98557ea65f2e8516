package mm.king88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.activity.AllOrderActivity;
import cn.mm.ecommerce.activity.SettingActivity;
import cn.mm.ecommerce.fragments.ActivityFragment;
import cn.mm.ecommerce.fragments.Center88MainFragment;
import cn.mm.ecommerce.fragments.MyFragment;
import cn.mm.ecommerce.fragments.ShopIndexFragment;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.config.Project;
import cn.mm.kingee.home.King88MainFragment;
import cn.mm.kingee.shop.shopbusiness.ShopBusinessFragment;
import cn.mm.utils.Prefs;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.peldetec.goldpalace.activity.LockLogActivity;
import com.peldetec.goldpalace.activity.MyApplyActivity;
import com.peldetec.goldpalace.activity.MyKeysActivity;
import com.peldetec.goldpalace.fragment.GoldPalaceHomeFragment;
import com.peldetec.goldpalace.fragment.LifeServiceFragment;
import com.peldetec.goldpalace.fragment.UnLockingFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** Selects each bottom tab in turn: each shows its page. */
    private static void assertTabs(MainActivity m, Class<?>... pages) {
        BottomNavigationBar footer = (BottomNavigationBar) m.findViewById(R.id.footer_bar);
        for (int i = 0; i < pages.length; i++) {
            footer.selectTab(i);
            assertEquals(pages[i], shown(m).getClass());
        }
    }

    private static Prefs prefs() {
        return Prefs.with(RuntimeEnvironment.getApplication());
    }

    /** The main screen as the launcher's splash opens it, with its launch extra. */
    private static ActivityController<MainActivity> open(boolean isInKing88) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isInKing88", isInKing88);
        return Robolectric.buildActivity(MainActivity.class, i).setup();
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

        assertTabs(m, King88MainFragment.class, ShopBusinessFragment.class, ActivityFragment.class, MyFragment.class);

        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toCenter88);
        assertEquals(Project.PROJECT_TYPE_CENTER, Project.getInstance().getType());
        assertEquals(java.util.Arrays.asList("首页", "活动", "线上商城", "我的"), tabs(m));
        assertTrue(shown(m) instanceof Center88MainFragment);
        assertTabs(m, Center88MainFragment.class, ActivityFragment.class, ShopIndexFragment.class, MyFragment.class);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toOnlineShop);
        assertTrue(shown(m) instanceof ShopIndexFragment);
        Backend.await(() -> activesOf("PROJECT1585CA7D4B3") == 1);

        // signed out (door keys and their beacon scan need the Bluetooth service, not here)
        Prefs.with(m).write("user_code", null);
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toGoldPalace);
        assertEquals(Project.PROJECT_TYPE_JINTING, Project.getInstance().getType());
        assertTrue(shown(m) instanceof UnLockingFragment);
        assertTabs(m, GoldPalaceHomeFragment.class, UnLockingFragment.class, LifeServiceFragment.class, MyFragment.class);

        c.pause().stop().destroy();
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
    }

    @Test
    public void theSavedFlagOrTheLaunchExtraOpensGoldPalaceElseKing88() {
        ActivityController<MainActivity> c = open(true);
        assertEquals(Project.PROJECT_TYPE_JINTING, Project.getInstance().getType());
        assertTrue(shown(c.get()) instanceof UnLockingFragment);
        c.pause().stop().destroy();

        prefs().writeBoolean("isKing88", true);
        c = open(false);
        assertEquals(Project.PROJECT_TYPE_JINTING, Project.getInstance().getType());
        c.pause().stop().destroy();

        prefs().writeBoolean("isKing88", false);
        c = open(false);
        assertEquals(Project.PROJECT_TYPE_KING, Project.getInstance().getType());
        assertTrue(shown(c.get()) instanceof King88MainFragment);
        c.pause().stop().destroy();
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsIsCleared() throws Exception {
        // USER0003 logged in last on another device (the data's rid is not this one's)
        prefs().write("user_code", "USER0003");
        prefs().write("ticket", "T3");
        prefs().writeBoolean("isKing88", true);
        ActivityController<MainActivity> c = open(false);
        Backend.await(() -> prefs().read("user_code", null) == null);
        assertNull(prefs().read("ticket", null));
        assertFalse(prefs().readBoolean("isKing88", true));
        c.pause().stop().destroy();
    }

    @Test
    public void aNewerVersionOfTheAppIsOfferedAndDownloadedFromTheServer() throws Exception {
        Map<String, Object> v = new HashMap<>(backend.server.data().select("appVersions").get(0));
        v.put("publishVersion", "2.0");
        v.put("innerVersion", 5);
        v.put("uri", "/BOSS/download/king88-2.0.apk");
        backend.server.data().insert("appVersions", v);
        open(false);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0，是否更新？", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即更新
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor downloads = dm.query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        String uri = downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI));
        assertEquals(backend.server.baseUrl() + "/BOSS/download/king88-2.0.apk", uri);
        assertEquals(200, ((HttpURLConnection) new URL(uri).openConnection()).getResponseCode());
    }

    @Test
    public void theMeTabsRowsOpenTheirScreensAndSettingsLogsOut() throws Exception {
        // USER0003 (no door keys: their beacon scan needs the beacon service, which Robolectric lacks)
        prefs().write("user_code", "USER0003");
        prefs().write("ticket", "T3");
        prefs().write("strUserType", "0011");
        backend.server.data().find("users", "userCode", "USER0003").put("rid", DeviceUtils.getUniquePsuedoID());
        ActivityController<MainActivity> c = open(true);
        MainActivity m = c.get();
        ((BottomNavigationBar) m.findViewById(R.id.footer_bar)).selectTab(3);
        assertTrue(shown(m) instanceof MyFragment);
        String[] actions = {"com.lorravio.activity.MyKeysActivity", "com.lorravio.activity.MyApplyActivity", "com.lorravio.activity.LockLogActivity"};
        Class<?>[] screens = {MyKeysActivity.class, MyApplyActivity.class, LockLogActivity.class};
        int[] rows = {R.id.my_keys, R.id.my_apply, R.id.my_open_door_record};
        for (int i = 0; i < rows.length; i++) {
            m.findViewById(rows[i]).performClick();
            Intent started = shadowOf(m).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertEquals(screens[i].getName(), m.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
        m.findViewById(R.id.my_order).performClick();
        assertEquals(AllOrderActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        m.findViewById(R.id.tv_my_fragment_right_text).performClick();
        Intent settings = shadowOf(m).getNextStartedActivity();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        s.findViewById(R.id.log_out).performClick();
        assertTrue(s.isFinishing());
        shadowOf(m).receiveResult(settings, shadowOf(s).getResultCode(), null);
        assertNull(prefs().read("ticket", null));
        assertNull(prefs().read("user_code", null));
        assertEquals(Project.PROJECT_TYPE_KING, Project.getInstance().getType());
        assertTrue(shown(m) instanceof King88MainFragment);
        c.pause().stop().destroy();
    }
}
