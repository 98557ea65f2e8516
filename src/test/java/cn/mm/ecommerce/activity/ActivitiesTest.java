package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import cn.mm.ecommerce.datamodel.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/** Joining an activity from its page; the joined activity among "my activities". */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends ShopScreenTestBase {

    @Test
    public void joiningFromTheDetailPutsTheActivityAmongMyOngoingActivities() throws Exception {
        logIn();
        Activity activity = new Activity();
        activity.setActivityId("ACT0001");
        activity.setName("周年庆满减");
        Intent intent = new Intent(app, ActivitiesDetailActivity.class).putExtra("Activities", activity);
        ActivitiesDetailActivity detail = Robolectric.buildActivity(ActivitiesDetailActivity.class, intent).setup().get();
        final Button join = (Button) detail.findViewById(R.id.activity_join_btn);

        join.performClick();
        await("the join", () -> "取消参与".equals(join.getText().toString()));
        assertEquals(1, server.data().select("ecActivityMarks", "userCode", "USER0001", "kind", "join").size());

        MyActivitiesActivity mine = Robolectric.buildActivity(MyActivitiesActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.my_activities_recycle_view);
        await("my activities", () -> list.getAdapter().getItemCount() == 1);
    }
}
