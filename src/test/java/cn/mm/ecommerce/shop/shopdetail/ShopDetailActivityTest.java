package cn.mm.ecommerce.shop.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.ecommerce.activity.StoreHomeActivity;
import cn.mm.utils.Prefs;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A shop's detail page: its data and comments from the backend; a praise by the user counts. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static String text(ShopDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopAndItsCommentsAndCountsAPraise() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("SHOP_ID", "SHOP0001");
        final ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
        Backend.await(() -> text(a, R.id.tv_title).length() > 0
                && a.findViewById(R.id.comments_list_view).getVisibility() == View.VISIBLE);

        assertEquals("星光咖啡", text(a, R.id.tv_title));
        assertEquals("营业时间：10:00-22:00", text(a, R.id.tv_shop_time));
        assertEquals("1", text(a, R.id.tv_shop_praise));
        assertEquals(View.GONE, a.findViewById(R.id.comments_list_empty_view).getVisibility());

        a.findViewById(R.id.tv_shop_praise).performClick();
        Backend.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(a, R.id.tv_shop_praise));
        assertTrue(!backend.server.data().select("shopPraises", "shopId", "SHOP0001", "userCode", "USER0003").isEmpty());
    }

    @Test
    public void enteringTheShopsOnlineStoreListsThatStoresGoods() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("SHOP_ID", "SHOP0003");
        final ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
        Backend.await(() -> a.findViewById(R.id.tv_enter_online).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_enter_online).performClick();

        Intent store = shadowOf(a).getNextStartedActivity();
        StoreHomeActivity home = Robolectric.buildActivity(StoreHomeActivity.class, store).setup().get();
        final RecyclerView goods = (RecyclerView) home.findViewById(R.id.store_commodity_rv);
        Backend.await(() -> goods.getAdapter().getItemCount() > 0);
        assertEquals(1, goods.getAdapter().getItemCount()); // store 2 sells the T-shirt only
    }
}
