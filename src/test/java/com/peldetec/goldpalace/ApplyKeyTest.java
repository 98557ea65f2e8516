package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.AccessibilityActivity;
import com.peldetec.goldpalace.datamodel.ONCPRoomPO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Applying for a key: pick the room and who one is, name the owner, send; the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ApplyKeyTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    /** The clock restarts with each test while the double-click guard keeps its last click: forget it. */
    @org.junit.Before
    public void noEarlierClick() throws Exception {
        java.lang.reflect.Field last = cn.mm.utils.CommonUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    @Test
    public void anApplicationForARoomReachesTheServer() throws Exception {
        // the building also has a room on no floor (the property office), listed first
        backend.server.data().insert("gpRooms", new java.util.HashMap<>(Map.of("buildingId", "BLD0001", "buildingName", "1号楼", "roomId", "ROOM0000", "roomName", "管理处")));
        AccessibilityActivity screen = Robolectric.setupActivity(AccessibilityActivity.class);

        screen.findViewById(R.id.choose_community_item).performClick();
        GoldPalaceServer.answerNextStarted(screen, picker -> {
            final ListView rooms = (ListView) picker.findViewById(R.id.branch_2_list_view);
            assertTrue(GoldPalaceServer.until(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 6));
            ListAdapter a = rooms.getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                if ("1201".equals(((ONCPRoomPO) a.getItem(i)).getRoomName()) && a.getItemViewType(i) == 0) GoldPalaceServer.clickRow(rooms, i);
            }
        });
        screen.findViewById(R.id.rl_accessibility_select_user_type).performClick();
        GoldPalaceServer.answerNextStarted(screen, picker -> GoldPalaceServer.clickRow((ListView) picker.findViewById(R.id.picker_list_view), 1));
        ((EditText) screen.findViewById(R.id.et_accessibility_owner_user_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_accessibility_owner_user_mobile)).setText("13800000001");
        screen.findViewById(R.id.btn_apply_permission).performClick();

        final List<Map<String, Object>> applies = backend.server.data().table("gpKeyApplies");
        assertTrue(GoldPalaceServer.until(() -> applies.size() == 1));
        Map<String, Object> a = applies.get(0);
        assertEquals("USER0001", a.get("applyUserCode"));
        assertEquals("ROOM1201", a.get("roomId"));
        assertEquals("BLD0001", a.get("buildingId"));
        assertEquals("13", String.valueOf(a.get("applyUserType")).replace(".0", ""));
        assertEquals("张三", a.get("ownerUserName"));
        assertTrue(GoldPalaceServer.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            return screen.isFinishing();
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutARoomNothingIsSent() throws Exception {
        AccessibilityActivity screen = Robolectric.setupActivity(AccessibilityActivity.class);
        ((EditText) screen.findViewById(R.id.et_accessibility_owner_user_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_accessibility_owner_user_mobile)).setText("13800000001");

        screen.findViewById(R.id.btn_apply_permission).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("请选择社区", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btn_apply_permission).isEnabled());
        assertTrue(backend.server.data().table("gpKeyApplies").isEmpty());
    }
}
