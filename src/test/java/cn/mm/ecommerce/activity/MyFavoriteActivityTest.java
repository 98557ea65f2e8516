package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import mm.cn.ecommerce.R;

/** Favourites: what the detail screens collect shows in my favourites and goes when removed; followed activities show too. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest extends ShopScreenTestBase {

    /** Taps the detail's collect button and waits for its new state. */
    private static void toggle(final TextView button, final String before, final String after) throws Exception {
        await(before, () -> before.equals(button.getText().toString()));
        button.performClick();
        await(after, () -> after.equals(button.getText().toString()));
    }

    @Test
    public void collectedPromotionsShowAndGoWhenRemoved() throws Exception {
        logIn();
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("userCode", "USER0001");
        follow.put("activityId", "ACT0002");
        follow.put("kind", "attention");
        server.data().insert("ecActivityMarks", follow);
        DiscountCommodityDetailActivity discount = Robolectric.buildActivity(DiscountCommodityDetailActivity.class,
                new Intent(app, DiscountCommodityDetailActivity.class).putExtra("ID", 501)).setup().get();
        TextView discountButton = (TextView) discount.findViewById(R.id.commodity_do_favor_btn);
        toggle(discountButton, "收藏", "已收藏");
        GroupBuyingDetailActivity group = Robolectric.buildActivity(GroupBuyingDetailActivity.class,
                new Intent(app, GroupBuyingDetailActivity.class).putExtra("ID", 402)).setup().get();
        toggle((TextView) group.findViewById(R.id.commodity_do_favor_btn), "收藏", "已收藏");

        ActivityController<MyFavoriteActivity> controller = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
        MyFavoriteActivity favourites = controller.get();
        TabLayout tabs = (TabLayout) favourites.findViewById(R.id.favorites_tab_view);
        final RecyclerView goods = (RecyclerView) favourites.findViewById(R.id.my_favorite_list_recycle_view);
        tabs.getTabAt(1).select();
        await("two collected", () -> goods.getAdapter().getItemCount() == 2);

        toggle(discountButton, "已收藏", "收藏");
        controller.pause().resume();
        await("one left", () -> goods.getAdapter().getItemCount() == 1);

        tabs.getTabAt(2).select();
        final RecyclerView activities = (RecyclerView) favourites.findViewById(R.id.activities_list_recycle_view);
        await("the followed activity", () -> activities.getAdapter().getItemCount() == 1);
    }
}
