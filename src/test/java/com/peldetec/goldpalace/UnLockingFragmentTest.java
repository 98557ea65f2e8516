package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;


import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.UnlockingActivity;
import com.peldetec.goldpalace.fragment.UnLockingFragment;
import com.peldetec.goldpalace.utils.BeaconTrigger;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.BeaconKey;

/**
 * The unlocking tab: the user's keys, those whose lock's beacon is in range first; tapping one of
 * those opens the unlocking screen for it, the others do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnLockingFragmentTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @Test
    public void aKeyOfALockInBeaconRangeOpensTheUnlockingScreen() throws Exception {
        // the beacon monitor saw the region of the 1201 door
        KeysDaoUtils.insertOrUpdateBeacon(RuntimeEnvironment.getApplication(), new BeaconTrigger("LOCK0002", true));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UnLockingFragment()).commitNow();
        final ListView keys = (ListView) host.findViewById(R.id.key_list);

        assertTrue(GoldPalaceServer.until(() -> keys.getAdapter().getCount() == 2));
        android.view.View first = keys.getAdapter().getView(0, null, keys);
        android.view.View second = keys.getAdapter().getView(1, null, keys);
        assertEquals("1号楼 1201", ((TextView) first.findViewById(R.id.unlocking_item_text)).getText().toString());

        second.findViewById(R.id.tv_open_lock_1).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        first.findViewById(R.id.tv_open_lock_1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(UnlockingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("LOCK0002", ((BeaconKey) opened.getParcelableExtra("BeaconKey")).getLockId());
    }

    @Test
    public void aKeyWhoseLockHasNoNameStillShowsBesideTheOthers() throws Exception {
        backend.server.data().find("locks", "lockId", "LOCK0001").remove("geoName");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UnLockingFragment()).commitNow();
        final ListView keys = (ListView) host.findViewById(R.id.key_list);

        assertTrue("both keys shown", GoldPalaceServer.until(() -> keys.getAdapter().getCount() == 2));
        TextView unnamed = (TextView) keys.getAdapter().getView(0, null, keys).findViewById(R.id.unlocking_item_text);
        assertEquals("门锁1", unnamed.getText().toString());
    }
}
