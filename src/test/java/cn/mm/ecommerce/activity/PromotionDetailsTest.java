package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mm.cn.ecommerce.R;

/**
 * The group-buying, trial and discount detail screens show their promotion; a group is joined at its
 * store's freight, a discount bought at its price, on a cart line of its own beside an ordinary buy.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionDetailsTest extends ShopScreenTestBase {

    private <T extends Activity> T open(Class<T> screen, int id) throws Exception {
        final T a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("ID", id)).setup().get();
        await("the detail", () -> text(a, R.id.commodity_title_view).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void groupDetailJoinsAtTheStoreFreight() throws Exception {
        logIn();
        GroupBuyingDetailActivity a = open(GroupBuyingDetailActivity.class, 402);
        assertEquals("运动T恤", text(a, R.id.commodity_title_view));
        assertEquals("￥69.0", text(a, R.id.commodity_price_view));
        assertEquals("剩余100%", text(a, R.id.commodity_inventory_text_view));
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.commodity_inventory_progress_view)).getProgress());
        assertEquals("我要参团", text(a, R.id.buy_now_btn));

        a.findViewById(R.id.buy_now_btn).performClick();
        await("the order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupBuyingOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(10f, order.getFloatExtra("amount", 0), 0.001f);
    }

    @Test
    public void joiningAGroupTheServerDoesNotHaveOpensNothing() throws Exception {
        logIn();
        GroupBuyingDetailActivity a = Robolectric.buildActivity(GroupBuyingDetailActivity.class,
                new Intent(app, GroupBuyingDetailActivity.class).putExtra("ID", 999)).setup().get();
        a.findViewById(R.id.buy_now_btn).performClick(); // before any answer
        final ListAdapter guessLike = ((GridView) a.findViewById(R.id.detail_guess_like_view)).getAdapter();
        await("the screen's answers", () -> guessLike.getCount() > 0);
        a.findViewById(R.id.buy_now_btn).performClick(); // after: no such group
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(a, R.id.commodity_title_view));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(server.data().select("ecCarts", "userName", "13800000001").isEmpty());
    }

    @Test
    public void trialDetail() throws Exception {
        TrialCommodityDetailActivity a = open(TrialCommodityDetailActivity.class, 302);
        assertEquals("手冲咖啡豆", text(a, R.id.commodity_title_view));
        assertEquals("付邮试用", text(a, R.id.commodity_try_type_view));
        assertEquals("40", text(a, R.id.commodity_favor_num_view));
    }

    @Test
    public void discountDetailAddsToTheCartAtTheDiscountPriceApartFromAnOrdinaryBuy() throws Exception {
        logIn();
        DiscountCommodityDetailActivity a = open(DiscountCommodityDetailActivity.class, 501);
        assertEquals("￥79.0", text(a, R.id.commodity_price_view));
        assertEquals("原价: ￥98.0", text(a, R.id.commodity_origin_price));
        assertTrue(text(a, R.id.commodity_inventory_text_view).startsWith("剩余"));

        // the same commodity bought the ordinary way first, from its own detail
        final CommodityDetailActivity ordinary = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent(app, CommodityDetailActivity.class).putExtra("commodityId", 101)).setup().get();
        await("the commodity", () -> text(ordinary, R.id.commodity_title_view).length() > 0);
        ordinary.findViewById(R.id.add_cart_btn).performClick();
        await("the cart line", () -> !server.data().select("ecCarts", "userName", "13800000001").isEmpty());
        a.findViewById(R.id.add_cart_btn).performClick();
        await("its own line", () -> server.data().select("ecCarts", "userName", "13800000001").size() == 2);
        final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final RecyclerView lines = (RecyclerView) cart.findViewById(R.id.products_list_view);
        await("the cart", () -> lines.getAdapter().getItemCount() == 3); // the store, its 2 lines
        cart.findViewById(R.id.checkbox_view_footer).performClick(); // select all
        assertEquals("合计: ￥167.0", text(cart, R.id.price_total_tv));
    }
}
