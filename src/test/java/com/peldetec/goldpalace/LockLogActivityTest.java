package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.LockLogActivity;
import com.peldetec.goldpalace.utils.XJPDateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The lock log: today's openings of the user, as the server logged them. */
@RunWith(RobolectricTestRunner.class)
public class LockLogActivityTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    private void logged(String userCode, String day, String time, String geoName) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userCode", userCode);
        r.put("lockId", "LOCK0002");
        r.put("keyId", "2");
        r.put("lockName", "1201 户门");
        r.put("geoName", geoName);
        r.put("openLockDate", day + " " + time);
        backend.server.data().insert("gpLockLogs", r);
    }

    @Test
    public void showsTodaysOpeningsOfTheUser() throws Exception {
        String today = String.format("%d-%02d-%02d", XJPDateUtil.getCurrentYear(), XJPDateUtil.getCurrentMonth(),
                XJPDateUtil.getCurrentDAY_OF_MONTH());
        logged("USER0001", today, "08:15:00", "1号楼 1201");
        logged("USER0002", today, "09:00:00", "1号楼大门");

        LockLogActivity screen = Robolectric.setupActivity(LockLogActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.lv_lock_log);

        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1号楼 1201", ((TextView) row.findViewById(R.id.tv_lock_name)).getText().toString());
        assertEquals("08:15:00", ((TextView) row.findViewById(R.id.tv_lock_time)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
