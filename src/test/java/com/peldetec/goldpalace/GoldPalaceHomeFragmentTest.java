package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.PropertyFragmentActivity;
import com.peldetec.goldpalace.fragment.GoldPalaceHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The GoldPalace home tab: banners, malls and hot goods from the backend; a shortcut opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class GoldPalaceHomeFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void showsTheBackendsBannersAndGoodsAndAShortcutOpensItsScreen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoldPalaceHomeFragment()).commitNow();
        final ViewPager banners = (ViewPager) host.findViewById(R.id.vp_banner);
        final RecyclerView hot = (RecyclerView) host.findViewById(R.id.hot_sell_grid_view);
        final TextView mall = (TextView) host.findViewById(R.id.fl_shop_mall_index_one).findViewById(R.id.tv_shop_ol_mall_type);
        final TextView daily = (TextView) host.findViewById(R.id.tv_daily_av_name);
        Backend.await(() -> banners.getAdapter().getCount() > 0 && hot.getAdapter().getItemCount() > 0
                && mall.getText().length() > 0 && daily.getText().length() > 0);

        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(1, ((ViewPager) host.findViewById(R.id.vp_community_activities)).getAdapter().getCount());
        assertEquals("团购爆款", mall.getText().toString());
        assertEquals("午后钢琴曲", daily.getText().toString());
        assertEquals(3, hot.getAdapter().getItemCount());

        RecyclerView index = (RecyclerView) host.findViewById(R.id.rv_jinting_index);
        View first = index.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(PropertyFragmentActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
