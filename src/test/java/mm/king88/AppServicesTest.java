package mm.king88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import cn.mm.ecommerce.Backend;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.framework.config.Project;
import cn.mm.utils.Prefs;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.igexin.sdk.PushManager;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's services that ApplicationLoader and MainActivity set up: GeTui push. */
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
        goldPalace();
        push("{\"flag\":\"8\",\"text\":\"Signed in elsewhere\"}");
        assertEquals("", Prefs.with(app).read("user_code", ""));
        assertEquals(Project.PROJECT_TYPE_KING, Project.getInstance().getType());
        assertEquals("Signed in elsewhere", ShadowToast.getTextOfLatestToast());
    }
}
