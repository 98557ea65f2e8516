package cn.mm.ecommerce.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.view.BadgeView;
import cn.mm.utils.Prefs;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The my page: the user's comments and favourites counts, the unread messages badge, and the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCountsAndChecksIn() throws Exception {
        Prefs p = Prefs.with(RuntimeEnvironment.getApplication());
        p.write("mobileNum", "13800000001");
        p.write("user_code", "USER0001");
        p.write("ticket", backend.server.data().newTicket("USER0001"));
        Map<String, Object> collected = new LinkedHashMap<>();
        collected.put("userName", "13800000001");
        collected.put("type", "4");
        collected.put("id", "402");
        backend.server.data().insert("ecCollections", collected);
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("userCode", "USER0001");
        follow.put("activityId", "ACT0001");
        follow.put("kind", "attention");
        backend.server.data().insert("ecActivityMarks", follow);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFragment.newInstance()).commitNow();
        final View root = host.findViewById(R.id.favor_number_view).getRootView();
        ViewGroup msg = (ViewGroup) root.findViewById(R.id.fl_msg).getParent();
        final BadgeView badge = (BadgeView) msg.getChildAt(msg.getChildCount() - 1);
        Backend.await(() -> "2".equals(text(root, R.id.comments_number_view)) && "2".equals(text(root, R.id.favor_number_view))
                && badge.getBadgeCount() == 2 && "1200".equals(text(root, R.id.vip_score_tv)));

        root.findViewById(R.id.check_in_view).performClick();
        Backend.await(() -> "1210".equals(text(root, R.id.vip_score_tv)));
        assertEquals("签到成功，积分+10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePageBeforeTheProfileArrivesIsNoCrash() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyFragment page = MyFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // as a layout switch does, before the replies are handled
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
