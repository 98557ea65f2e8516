package cn.mm.ecommerce.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.dailyav.DailyAVWebViewPlay;
import cn.mm.ecommerce.onlineproperty.activity.OnlinePropertyActivity;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Center88 home tab: the online mall tiles and today's audio or video from the backend; its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class Center88MainFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    private static String text(View root, int tile, int id) {
        return ((TextView) root.findViewById(tile).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMallTilesAndTheDailyItemAndOpensTheirScreens() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Center88MainFragment.newInstance(null, null)).commitNow();
        final View root = host.findViewById(R.id.center_toolbar).getRootView();
        final TextView daily = (TextView) root.findViewById(R.id.tv_daily_av_name);
        Backend.await(() -> daily.getText().length() > 0
                && text(root, R.id.fl_shop_mall_index_four, R.id.tv_shop_ol_mall_name).length() > 0);

        assertEquals("午后钢琴曲", daily.getText().toString());
        assertEquals("团购爆款", text(root, R.id.fl_shop_mall_index_one, R.id.tv_shop_ol_mall_type));
        assertEquals("每日特价", text(root, R.id.fl_shop_mall_index_four, R.id.tv_shop_ol_mall_content));

        root.findViewById(R.id.rl_daily_av).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(DailyAVWebViewPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("https://media.example/av/0003.html", play.getStringExtra("PLAY_URI"));

        root.findViewById(R.id.rl_online_property).performClick();
        assertEquals(OnlinePropertyActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
