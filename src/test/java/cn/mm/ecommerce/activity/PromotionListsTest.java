package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/** The group-buying, trial and discount lists: the running ones, then on the second tab those not started yet. */
@RunWith(RobolectricTestRunner.class)
public class PromotionListsTest extends ShopScreenTestBase {

    /** The list's rows once it holds n, and the text of the first row's view. */
    private static String first(final RecyclerView list, final int n, int view) throws Exception {
        await(n + " rows", () -> list.getAdapter().getItemCount() == n && list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(view)).getText().toString();
    }

    private static void secondTab(Activity screen) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
    }

    @Test
    public void groupBuyingList() throws Exception {
        GroupBuyingListActivity screen = Robolectric.buildActivity(GroupBuyingListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_goods_limited_time_offers);
        assertEquals("手冲咖啡豆", first(list, 2, R.id.textView));
        assertEquals("剩余:100%", ((TextView) list.getChildAt(0).findViewById(R.id.textView5)).getText().toString());
        secondTab(screen);
        assertEquals("￥25.0", first(list, 1, R.id.textView9));
    }

    @Test
    public void trialList() throws Exception {
        GoodsTrialListActivity screen = Robolectric.buildActivity(GoodsTrialListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.goods_trial_recycler_view);
        assertEquals("马克杯", first(list, 2, R.id.textView));
        secondTab(screen);
        assertEquals("运动T恤", first(list, 1, R.id.textView));
    }

    @Test
    public void discountList() throws Exception {
        LimitedTimeOffersMoreActivity screen = Robolectric.buildActivity(LimitedTimeOffersMoreActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_goods_limited_time_offers);
        assertEquals("￥79.0", first(list, 2, R.id.textView9));
        secondTab(screen);
        assertEquals("马克杯", first(list, 1, R.id.textView));
    }
}
