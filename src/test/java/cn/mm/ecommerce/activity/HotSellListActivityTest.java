package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.external.adapter.CommonRcvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/** The hot-sell list: the goods, most popular first. */
@RunWith(RobolectricTestRunner.class)
public class HotSellListActivityTest extends ShopScreenTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void hotSellListShowsTheGoodsMostPopularFirst() throws Exception {
        HotSellListActivity screen = Robolectric.buildActivity(HotSellListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.hot_cake_list_view);

        await("the goods", () -> list.getAdapter().getItemCount() == 3);
        CommonRcvAdapter<CommodityInfo> adapter = (CommonRcvAdapter<CommodityInfo>) list.getAdapter();
        assertEquals(101, adapter.getData().get(0).getId());
        assertEquals(103, adapter.getData().get(2).getId());
    }
}
