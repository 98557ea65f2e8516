package cn.mm.ecommerce.dailyav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily audio and video list: the scheduled items newest first; a tap plays one. */
@RunWith(RobolectricTestRunner.class)
public class DailyAVListActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_daily_av_name))
                .getText().toString();
    }

    @Test
    public void listsTheScheduledItemsNewestFirstAndPlaysTheTappedOne() throws Exception {
        DailyAVListActivity a = Robolectric.buildActivity(DailyAVListActivity.class).setup().visible().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_daily_av);
        Backend.await(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);

        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("午后钢琴曲", title(rv, 0));
        assertEquals("城市延时摄影", title(rv, 1));

        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(DailyAVWebViewPlay.class.getName(), play.getComponent().getClassName());

        DailyAVWebViewPlay player = Robolectric.buildActivity(DailyAVWebViewPlay.class, play).setup().get();
        WebView web = (WebView) player.findViewById(R.id.web_view);
        assertEquals("https://media.example/av/0002.html", shadowOf(web).getLastLoadedUrl());
    }
}
