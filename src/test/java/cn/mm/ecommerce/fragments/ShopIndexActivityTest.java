package cn.mm.ecommerce.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.activity.GroupBuyingDetailActivity;
import cn.mm.ecommerce.activity.ShoppingCartActivity;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.framework.activity.WebViewActivity;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The shop index: its banner (an ad opens its page at the server's address), categories and
 * recommended running trials, discounts and group buys; the cart asks a logged-out user to log in first, then opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopIndexActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theCartAsksForLoginFirstThenOpens() throws Exception {
        ShopIndexActivity a = Robolectric.buildActivity(ShopIndexActivity.class).setup().get();
        a.findViewById(R.id.home_shopping_cart).performClick();

        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static int count(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void showsItsSectionsAnAdOpensItsPageAndAGroupBuyOpensCountingTheView() throws Exception {
        final ShopIndexActivity a = Robolectric.buildActivity(ShopIndexActivity.class).setup().get();
        final View root = a.findViewById(R.id.shop_index_gl).getRootView();
        Backend.await(() -> count(root, R.id.shop_index_gl) == 2 && count(root, R.id.group_buying_lv) == 1
                && count(root, R.id.shop_index_hot_trial_lv) == 1 && count(root, R.id.shop_index_sale_lv) == 1
                && ((ViewPager) root.findViewById(R.id.shop_index_banner_viewpager)).getAdapter().getCount() == 2);

        ((ViewPager) root.findViewById(R.id.shop_index_banner_viewpager)).getChildAt(0).performClick(); // the first ad
        assertEquals(backend.server.baseUrl() + "/BOSS/page/anniversary.html",
                shadowOf(a).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));

        RecyclerView groups = (RecyclerView) root.findViewById(R.id.group_buying_lv);
        View row = groups.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupBuyingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(402, detail.getIntExtra("ID", 0));
        Backend.await(() -> "13".equals(stubserver.Data.text(backend.server.data().find("ecGroups", "id", "402"), "popularity")));
    }
}
