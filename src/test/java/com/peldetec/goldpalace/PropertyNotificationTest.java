package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.PropertyNotificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Property notices: the notices of the user's community, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PropertyNotificationTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @Test
    public void showsTheNoticesOfTheUsersCommunityNewestFirst() throws Exception {
        PropertyNotificationActivity screen = Robolectric.setupActivity(PropertyNotificationActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);

        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getItemCount() == 2));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("电梯保养", ((TextView) list.getChildAt(0).findViewById(R.id.id)).getText().toString());
        assertEquals("停水通知", ((TextView) list.getChildAt(1).findViewById(R.id.id)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
