package mm.king88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.mm.framework.config.Project;
import cn.mm.utils.Prefs;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.cache.CacheMode;

import mm.king88.datamodel.AreaData;
import mm.king88.invokeitem.CheckLoginStatus;
import mm.king88.invokeitem.GetStartPageItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start requests of the app and the area answer (beacons and locks) the beacon scan starts
 * from.
 */
@RunWith(RobolectricTestRunner.class)
public class King88RequestsTest {

    @After
    public void tearDown() {
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
    }

    @Test
    public void startRequestsCarryAppAndUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Project.getInstance().setType(Project.PROJECT_TYPE_JINTING);
        GetStartPageItem start = new GetStartPageItem();
        assertEquals("GetStartPage", start.getRelativeUrl());
        // the start page is always the King88 one, whatever project the app runs as
        assertEquals("PROJECT158CE494A1B", new JSONObject(start.getRequestBody()).getString("appId"));
        assertEquals("GetStartPage", start.getCacheKey());
        assertEquals(CacheMode.FIRST_CACHE_THEN_REQUEST, start.getCacheMode());

        Prefs.with(context).write("user_code", "USER0001");
        CheckLoginStatus check = new CheckLoginStatus(context, "RID42");
        assertEquals("CheckLoginStatus", check.getRelativeUrl());
        JSONObject body = new JSONObject(check.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("RID42", body.getString("rid"));
    }

    @Test
    public void areaAnswerKeepsItsBeaconsAndLocks() {
        String context = "{\"beacons\":["
                + "{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"major\":\"10001\",\"minor\":\"20001\"},"
                + "{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"major\":\"10001\",\"minor\":\"20002\"}],"
                + "\"locks\":[{\"lockId\":\"LOCK0001\",\"lockName\":\"1号楼大门\",\"lockType\":\"1\","
                + "\"lockMac\":\"C0:00:00:00:00:01\",\"geoName\":\"1号楼\",\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\","
                + "\"major\":\"10003\",\"minor\":\"30001\",\"active\":true},{\"lockId\":\"LOCK0003\"}]}";

        AreaData area = JSON.parseObject(context, AreaData.class);

        assertEquals(2, area.getBeacons().size());
        assertEquals("20002", area.getBeacons().get(1).getMinor());
        assertEquals("10001", area.getBeacons().get(1).getMajor());
        assertEquals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", area.getBeacons().get(1).getUuid());
        assertEquals(2, area.getLocks().size());
        assertEquals("LOCK0001", area.getLocks().get(0).getLockId());
        assertEquals(Integer.valueOf(1), area.getLocks().get(0).getLockType());
        assertEquals("C0:00:00:00:00:01", area.getLocks().get(0).getLockMac());
        assertEquals("30001", area.getLocks().get(0).getMinor());
        assertTrue(area.getLocks().get(0).isActive());
        assertNull(area.getLocks().get(1).getLockType());
    }
}
