package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mm.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mm.cn.ecommerce.R;

/** The user's coupons and messages, as their screens load them from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsAndMessagesTest extends ShopScreenTestBase {

    @Test
    public void couponsScreenListsTheUnusedTicketsOfThePhone() throws Exception {
        Prefs.with(app).write("mobileNum", "13800000001");
        MyCouponsActivity screen = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_coupons);

        await("the tickets", () -> list.getAdapter().getItemCount() > 0);
        // of the phone's two tickets, only the one of status "0" (not used)
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void messagesScreenShowsTheUsersMessagesAndMarksThemRead() throws Exception {
        Prefs.with(app).write("user_code", "USER0001");
        MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.lv_messages);

        await("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_date_view).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("订单已发货", title.getText().toString());
        await("messages marked read", () -> {
            for (Map<String, Object> m : server.data().table("ecMessages")) {
                if (!Boolean.TRUE.equals(m.get("read"))) return false;
            }
            return true;
        });
    }
}
