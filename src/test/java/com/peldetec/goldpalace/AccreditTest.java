package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.AccreditActivity;
import com.peldetec.goldpalace.activity.AccreditDetailActivity;
import com.peldetec.goldpalace.activity.AddAccreditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Accredits: the people an owner gave keys to, and giving the keys of a room to a neighbour. */
@RunWith(RobolectricTestRunner.class)
public class AccreditTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @Test
    public void listsThePeopleTheOwnerGaveKeysToAndWhenAndAsWhatEach() throws Exception {
        AccreditActivity screen = Robolectric.setupActivity(AccreditActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.accredit_list_view);

        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 1));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("金庭社区1号楼1201", ((TextView) row.findViewById(R.id.accredit_list_phone_view)).getText().toString());
        assertEquals("13800000003", ((TextView) row.findViewById(R.id.accredit_list_name_view)).getText().toString());
        assertEquals("2017-03", ((TextView) row.findViewById(R.id.accredit_list_extra_view)).getText().toString());

        GoldPalaceServer.clickRow(list, 0);
        Activity detail = Robolectric.buildActivity(AccreditDetailActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("租户", ((TextView) detail.findViewById(R.id.relation_tv)).getText().toString());
        assertEquals("2017-03-01 08:00", ((TextView) detail.findViewById(R.id.auth_type_info_view)).getText().toString());
    }

    @Test
    public void takingBackAGivenKeyRemovesIt() throws Exception {
        Map<String, Object> given = new java.util.LinkedHashMap<>();
        given.put("keyId", "KEY0008");
        given.put("lockId", "LOCK0001");
        given.put("userCode", "USER0001");
        given.put("projectId", "PROJECT1545FEB5090");
        given.put("receiverUserCode", "USER0002");
        given.put("receiverUserMobile", "13800000002");
        given.put("receiverUserType", "12");
        given.put("assignedType", "0");
        backend.server.data().insert("keys", given);
        AccreditActivity screen = Robolectric.setupActivity(AccreditActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.accredit_list_view);
        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 2));
        int row = -1;
        for (int i = 0; i < 2; i++) {
            if ("13800000002".equals(((tools.BeaconKey) list.getAdapter().getItem(i)).getReceiverUserMobile())) row = i;
        }

        GoldPalaceServer.clickRow(list, row);
        GoldPalaceServer.answerNextStarted(screen, detail -> {
            detail.findViewById(R.id.accredit_cancel_view).performClick();
            assertTrue(GoldPalaceServer.until(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return detail.isFinishing();
            }));
        });

        assertTrue(backend.server.data().select("keys", "keyId", "KEY0008").isEmpty());
        assertEquals(1, backend.server.data().select("keys", "keyId", "KEY0003").size());
    }

    @Test
    public void givesTheChosenKeysOfARoomToARegisteredNeighbour() throws Exception {
        AccreditActivity accredits = Robolectric.setupActivity(AccreditActivity.class);
        final ListView list = (ListView) accredits.findViewById(R.id.accredit_list_view);
        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 1));
        accredits.findViewById(R.id.tv_right_text).performClick();
        assertTrue(GoldPalaceServer.until(() -> shadowOf(accredits).peekNextStartedActivityForResult() != null));
        GoldPalaceServer.answerNextStarted(accredits, add -> giveKeys((AddAccreditActivity) add));
        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 2)); // the list anew, with the neighbour
    }

    private void giveKeys(AddAccreditActivity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.send_phone_num_view)).setText("13800000002");

        screen.findViewById(R.id.building_view).performClick();
        GoldPalaceServer.answerNextStarted(screen, picker -> {
            final ListView rooms = (ListView) picker.findViewById(R.id.picker_list_view);
            assertTrue(GoldPalaceServer.until(() -> rooms.getAdapter().getCount() == 1));
            GoldPalaceServer.clickRow(rooms, 0);
        });
        screen.findViewById(R.id.relation_view).performClick();
        GoldPalaceServer.answerNextStarted(screen, picker ->
                GoldPalaceServer.clickRow((ListView) picker.findViewById(R.id.picker_list_view), 1));
        screen.findViewById(R.id.locker_view).performClick();
        GoldPalaceServer.answerNextStarted(screen, picker -> {
            final ListView keys = (ListView) picker.findViewById(R.id.room_list_view);
            assertTrue(GoldPalaceServer.until(() -> keys.getAdapter().getCount() == 2));
            GoldPalaceServer.clickRow(keys, 0);
            GoldPalaceServer.clickRow(keys, 1);
            picker.findViewById(R.id.tv_right_text).performClick();
        });
        screen.findViewById(R.id.limit_all_view).performClick();
        screen.findViewById(R.id.send_btn).performClick();

        assertTrue(GoldPalaceServer.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<String> given = new ArrayList<>();
        for (Map<String, Object> k : backend.server.data().select("keys", "receiverUserCode", "USER0002")) {
            assertEquals("USER0001", k.get("userCode"));
            assertEquals("13", k.get("receiverUserType"));
            given.add((String) k.get("lockId"));
        }
        java.util.Collections.sort(given);
        assertEquals("[LOCK0001, LOCK0002]", given.toString());
    }
}
