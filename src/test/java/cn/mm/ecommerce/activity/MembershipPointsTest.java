package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import mm.cn.ecommerce.R;

import stubserver.Data;

/** Member points: the balance, and buying a coupon with points. */
@RunWith(RobolectricTestRunner.class)
public class MembershipPointsTest extends ShopScreenTestBase {

    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingACouponBuysItWithPointsAndShowsTheNewBalance() throws Exception {
        logIn();
        MembershipPointsActivity screen = Robolectric.buildActivity(MembershipPointsActivity.class).setup().get();
        final TextView balance = (TextView) screen.findViewById(R.id.my_credits_view);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_membership_points);

        await("the balance", () -> "1200".equals(balance.getText().toString()));
        await("the coupons", () -> list.getAdapter().getItemCount() == 3); // header and two coupons
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        tap(list, list.getChildAt(1)); // the 10-yuan coupon, 500 points

        await("the new balance", () -> "700".equals(balance.getText().toString()));
        List<Map<String, Object>> held = server.data().select("ecTickets", "phoneNumber", "13800000001", "status", "0");
        assertEquals("6001", Data.text(held.get(held.size() - 1), "ticketNo"));
        assertEquals("19", Data.text(server.data().find("ecPointsCoupons", "ticketNo", "6001"), "ticketStock"));
    }
}
