package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.MyApplyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** My key applications: the list, and withdrawing one under review from its detail. */
@RunWith(RobolectricTestRunner.class)
public class KeyApplicationsTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @Test
    public void anApplicationUnderReviewIsListedAndCanBeWithdrawn() throws Exception {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("applyUserCode", "USER0001");
        a.put("applyUserType", 13);
        a.put("ownerUserName", "李四");
        a.put("ownerUserMobile", "13800000002");
        a.put("projectId", "PROJECT1545FEB5090");
        a.put("projectName", "金庭社区");
        a.put("buildingId", "BLD0003");
        a.put("buildingName", "3号楼");
        a.put("roomId", "ROOM0502");
        a.put("roomName", "0502");
        a.put("applyDate", 1488326400000L);
        a.put("status", 0);
        backend.server.data().insert("gpKeyApplies", a);

        MyApplyActivity screen = Robolectric.setupActivity(MyApplyActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.auth_list);
        // the footer (apply, auth code) is a row of the list too
        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("金庭社区3号楼0502", ((TextView) row.findViewById(R.id.textview_address)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.textview_status)).getText().toString());

        GoldPalaceServer.clickRow(list, 0);
        GoldPalaceServer.answerNextStarted(screen, detail -> {
            assertEquals("租户", ((TextView) detail.findViewById(R.id.auth_actor_view)).getText().toString());
            detail.findViewById(R.id.auth_del_btn).performClick();
            assertTrue(GoldPalaceServer.until(detail::isFinishing));
        });

        List<Map<String, Object>> left = backend.server.data().table("gpKeyApplies");
        assertTrue(left.isEmpty());
        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 1)); // the list anew: the footer only
    }
}
