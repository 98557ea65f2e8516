package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.mm.ecommerce.onlineproperty.activity.GardeningRentalActivity;
import cn.mm.ecommerce.onlineproperty.activity.MaintenanceActivity;
import cn.mm.utils.Global;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.fragment.LifeServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Life services: each service of the tab opens its request screen; payments are not open yet. */
@RunWith(RobolectricTestRunner.class)
public class LifeServiceFragmentTest {

    @Test
    public void eachServiceOpensItsScreen() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeServiceFragment()).commitNow();

        host.findViewById(R.id.repair_btn).performClick();
        assertEquals(MaintenanceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.gardening_btn).performClick();
        assertEquals(GardeningRentalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.payments_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
