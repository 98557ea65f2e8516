package mm.king88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.activity.PaymentActivity;
import cn.mm.ecommerce.adapter.ShareAdapter;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.framework.config.Project;
import cn.mm.park.activity.ParkInfoActivity;
import cn.mm.utils.Prefs;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.igexin.sdk.PushManager;
import com.peldetec.goldpalace.activity.UnlockingActivity;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.BeaconIntentProcessor;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.MonitoringData;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tools.BeaconKey;

/** The app's services that ApplicationLoader and MainActivity set up: GeTui push, door beacons,
 * WeChat pay and share, the park pay. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    @Rule
    public final Backend backend = new Backend();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** USER0001 signed in on this device, MainActivity in the GoldPalace layout (unlock tab). */
    private ActivityController<MainActivity> goldPalace() throws Exception {
        Prefs.with(app).write("user_code", "USER0001");
        backend.server.data().find("users", "userCode", "USER0001").put("rid", DeviceUtils.getUniquePsuedoID());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isInKing88", true)).setup();
        final ListView keys = (ListView) c.get().findViewById(R.id.key_list);
        Backend.await(() -> keys.getAdapter().getCount() == 2);
        return c;
    }

    private static void push(String payload) throws Exception {
        assertTrue(PushManager.getInstance().push(RuntimeEnvironment.getApplication(), payload));
        Backend.await(() -> true);
    }

    /** The beacon library reports the region of a door entered or left (BeaconIntentProcessor). */
    private static void beacon(String lockId, String minor, boolean inside) {
        Region door = new Region(lockId, Identifier.parse("FDA50693-A4E2-4FB1-AFCF-C6EB07647825"),
                Identifier.parse("10003"), Identifier.parse(minor));
        Intent report = new Intent().putExtra("monitoringData", new MonitoringData(inside, door));
        Robolectric.buildIntentService(BeaconIntentProcessor.class, report).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Class<? extends Activity> screen) throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void pushRegistersTheDeviceWithTheServer() throws Exception {
        goldPalace();
        Map<String, Object> user = backend.server.data().find("users", "userCode", "USER0001");
        Backend.await(() -> user.get("cid") != null);
        assertEquals(Prefs.with(app).read("cid"), user.get("cid"));
    }

    @Test
    public void aPushedKeyUpdateRefreshesTheUnlockTabAndNotOnceItIsLeft() throws Exception {
        ActivityController<MainActivity> c = goldPalace();
        ListView keys = (ListView) c.get().findViewById(R.id.key_list);
        Map<String, Object> key = new HashMap<>();
        key.put("keyId", "KEY0009");
        key.put("lockId", "LOCK0003");
        key.put("receiverUserCode", "USER0001");
        key.put("active", true);
        backend.server.data().insert("keys", key);
        push("{\"title\":\"Keys\",\"text\":\"A key for the garage\"}");
        Backend.await(() -> keys.getAdapter().getCount() == 3);
        assertEquals("A key for the garage", ShadowToast.getTextOfLatestToast());

        ((BottomNavigationBar) c.get().findViewById(R.id.footer_bar)).selectTab(2);
        backend.server.data().table("keys").remove(key);
        push("{\"text\":\"The garage key is gone\"}");
        assertEquals("The garage key is gone", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> KeysDaoUtils.getAllKeys(app).size() == 2);
    }

    @Test
    public void aPushedKickOutSignsTheUserOut() throws Exception {
        ActivityController<MainActivity> c = goldPalace();
        // a door's notice from the background (the tab reloads the stored keys), left when the app
        // comes back and the tab refetches the keys, whose answer would store them again
        final ListView keys = (ListView) c.get().findViewById(R.id.key_list);
        c.pause().stop();
        beacon("LOCK0001", "30001", true);
        final Object stored = keys.getAdapter().getItem(0);
        c.restart().resume();
        Backend.await(() -> keys.getAdapter().getItem(0) != stored);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(18));
        push("{\"flag\":\"8\",\"text\":\"Signed in elsewhere\"}");
        assertEquals("", Prefs.with(app).read("user_code", ""));
        assertTrue(KeysDaoUtils.getAllKeys(app).isEmpty());
        assertNull(shadowOf(nm).getNotification(18));
        assertEquals(Project.PROJECT_TYPE_KING, Project.getInstance().getType());
        assertEquals("Signed in elsewhere", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoorEnteredInTheBackgroundIsNotifiedAndItsNoticeOpensIt() throws Exception {
        ActivityController<MainActivity> c = goldPalace();
        c.pause().stop();
        beacon("LOCK0001", "30001", true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent tap = shadowOf(nm).getNotification(18).contentIntent;
        Intent notice = shadowOf(tap).getSavedIntent();
        // the app was running: MainActivity (singleTask) takes the notice's intent
        c.restart().newIntent(new Intent(notice)).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOCK0001", ((BeaconKey) started(UnlockingActivity.class).getParcelableExtra("BeaconKey")).getLockId());
        c.pause().stop().destroy();
        // it was not: the notice starts it
        Robolectric.buildActivity(MainActivity.class, new Intent(notice)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOCK0001", ((BeaconKey) started(UnlockingActivity.class).getParcelableExtra("BeaconKey")).getLockId());
    }

    @Test
    public void theLockScreenShowsOnlyForADoorInRangeAndOpensIt() throws Exception {
        ActivityController<MainActivity> c = goldPalace();
        c.pause().stop();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // every key is active on the server, but no door is in range
        beacon("LOCK0002", "30002", false);
        assertNull(started(LockScreenActivity.class));

        beacon("LOCK0001", "30001", true);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                started(LockScreenActivity.class)).setup().get();
        final ListView list = (ListView) lock.findViewById(R.id.key_list);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // in range first
        list.getChildAt(0).performClick();
        assertEquals("LOCK0001", ((BeaconKey) started(UnlockingActivity.class).getParcelableExtra("BeaconKey")).getLockId());
        list.getChildAt(1).performClick();
        assertNull(started(UnlockingActivity.class));
    }

    @Test
    public void parkPayOpensThePaymentWhereWeChatPaySaysWeChatIsMissing() throws Exception {
        Prefs.with(app).write("user_code", "USER0001");
        Prefs.with(app).write("CAR_NO", "粤A67890");
        ParkInfoActivity info = Robolectric.buildActivity(ParkInfoActivity.class).setup().get();
        final TextView fee = (TextView) info.findViewById(R.id.tv_amount);
        Backend.await(() -> "10.0元".equals(fee.getText().toString()));
        info.findViewById(R.id.btn_pay).performClick();
        Intent pay = started(PaymentActivity.class);
        assertEquals("PORDER0002", pay.getStringExtra("orderId"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("￥10.0", ((TextView) payment.findViewById(R.id.price_tv)).getText().toString());
        payment.findViewById(R.id.pay_wei_xin_view).performClick();
        Backend.await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShopSharedToWeChatSaysWeChatIsMissing() throws Exception {
        Intent open = new Intent(app, ShopDetailActivity.class).putExtra("SHOP_ID", "SHOP0001");
        final ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
        Backend.await(() -> ((TextView) shop.findViewById(R.id.tv_title)).length() > 0);
        shop.findViewById(R.id.tv_right_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView friendsOrMoments = shareList(shop.getWindow().getDecorView());
        int friends = friendsOrMoments.getHeaderViewsCount();
        friendsOrMoments.performItemClick(null, friends, friends);
        Backend.await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The share dialog's list (friends, moments). */
    private static ListView shareList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof ShareAdapter) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = shareList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
