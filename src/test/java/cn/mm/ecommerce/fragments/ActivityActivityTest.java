package cn.mm.ecommerce.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.utils.Prefs;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activity tab: the activities going on, and joining one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static TextView inRow(RecyclerView rv, int position, int id) {
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheActivitiesGoingOnAndJoinsOne() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        Prefs.with(RuntimeEnvironment.getApplication()).write("ticket", "T");
        ActivityActivity a = Robolectric.buildActivity(ActivityActivity.class).setup().visible().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.activity_list_view);
        Backend.await(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);

        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("周年庆满减", inRow(rv, 0, R.id.list_activity_name_view).getText().toString());
        assertEquals(a.getString(R.string.attend_activities), inRow(rv, 0, R.id.list_activity_add_btn).getText().toString());

        inRow(rv, 0, R.id.list_activity_add_btn).performClick();
        Backend.await(() -> "参加成功".equals(ShadowToast.getTextOfLatestToast())
                && "1人".equals(inRow(rv, 0, R.id.list_activity_num_view).getText().toString()));
        assertEquals(a.getString(R.string.cancel_activities), inRow(rv, 0, R.id.list_activity_add_btn).getText().toString());
        assertFalse(backend.server.data().select("ecActivityMarks", "userCode", "USER0001", "activityId", "ACT0001").isEmpty());
    }
}
