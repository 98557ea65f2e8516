package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.TrialDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import mm.cn.ecommerce.R;

import stubserver.Data;

/** Applying for a free trial to the default address; a second application is refused. */
@RunWith(RobolectricTestRunner.class)
public class TrialOrderActivityTest extends ShopScreenTestBase {

    private TrialOrderActivity open() {
        TrialDetail trial = new TrialDetail();
        trial.setId(301);
        trial.setCommodityName("马克杯");
        Intent intent = new Intent(app, TrialOrderActivity.class).putExtra("trialDetail", trial);
        return Robolectric.buildActivity(TrialOrderActivity.class, intent).setup().get();
    }

    @Test
    public void applyingSendsTheTrialWithTheDefaultAddressOnce() throws Exception {
        logIn();
        final TrialOrderActivity screen = open();
        final TextView address = (TextView) screen.findViewById(R.id.trial_address_detail_view);
        await("the default address", () -> address.getText().length() > 0);

        screen.findViewById(R.id.trial_submit_btn).performClick();
        await("the screen to close", screen::isFinishing);
        Map<String, Object> apply = server.data().table("ecTrialApplies").get(0);
        assertEquals("301", Data.text(apply, "trialId"));
        assertEquals("1", Data.text(apply, "addressId"));

        final TrialOrderActivity again = open();
        final TextView address2 = (TextView) again.findViewById(R.id.trial_address_detail_view);
        await("the default address", () -> address2.getText().length() > 0);
        again.findViewById(R.id.trial_submit_btn).performClick();
        await("the refusal", () -> "您已申请过该试用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data().table("ecTrialApplies").size());
    }
}
