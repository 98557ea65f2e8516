package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.clj.fastble.BleManager;
import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.UnlockingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tools.BeaconKey;

/** Unlocking a door with a key: the lock opens only when it is in range; an opened lock is logged. */
@RunWith(RobolectricTestRunner.class)
public class UnlockingActivityTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @After
    public void tearDown() {
        BleManager.clearRange();
    }

    private static BeaconKey key() {
        BeaconKey key = new BeaconKey();
        key.setKeyId(2);
        key.setLockId("LOCK0002");
        key.setLockName("1201 户门");
        key.setLockMac("C0:00:00:00:00:02");
        key.setModel("2");
        key.setGeoName("1号楼 1201");
        key.setProjectId("PROJECT1545FEB5090");
        return key;
    }

    private static int statusIcon(UnlockingActivity activity) {
        ImageView icon = (ImageView) activity.findViewById(R.id.unlocking_status_image_view);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Lets the main looper run, 100 ms of its time a step, until the status icon is the one asked. */
    private static boolean untilStatus(UnlockingActivity activity, int icon) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (statusIcon(activity) == icon) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static UnlockingActivity open(BeaconKey key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockingActivity.class);
        intent.putExtra("BeaconKey", key);
        return Robolectric.buildActivity(UnlockingActivity.class, intent).setup().get();
    }

    @Test
    public void aLockInRangeOpensAndTheOpeningIsLogged() throws Exception {
        BleManager.inRange("C0:00:00:00:00:02");

        UnlockingActivity activity = open(key());

        assertTrue(untilStatus(activity, R.mipmap.ic_unlocking_success));
        assertEquals(Arrays.asList("AT+PIO21", "AT+RESET"), BleManager.written());
        final List<Map<String, Object>> logs = backend.server.data().table("gpLockLogs");
        assertTrue(GoldPalaceServer.until(() -> logs.size() == 1));
        assertEquals("USER0001", logs.get(0).get("userCode"));
        assertEquals("LOCK0002", logs.get(0).get("lockId"));
        assertEquals("2", logs.get(0).get("keyId"));
    }

    @Test
    public void noLockInRangeFailsAndLogsNothing() throws Exception {
        UnlockingActivity activity = open(key());

        assertTrue(untilStatus(activity, R.mipmap.ic_unlocking_error));
        assertTrue(BleManager.written().isEmpty());
        assertTrue(backend.server.data().table("gpLockLogs").isEmpty());
    }

    @Test
    public void afterAFailedUnlockTheUserRetriesWithTheLockInRangeAndItOpens() throws Exception {
        UnlockingActivity activity = open(key());
        assertTrue(untilStatus(activity, R.mipmap.ic_unlocking_error));
        View retry = activity.findViewById(R.id.unlocking_retry_view);
        assertEquals("retry view after the error", View.VISIBLE, retry.getVisibility());

        BleManager.inRange("C0:00:00:00:00:02");
        retry.performClick();

        assertTrue(untilStatus(activity, R.mipmap.ic_unlocking_success));
        final List<Map<String, Object>> logs = backend.server.data().table("gpLockLogs");
        assertTrue(GoldPalaceServer.until(() -> logs.size() == 1));
        assertEquals("LOCK0002", logs.get(0).get("lockId"));
    }
}
