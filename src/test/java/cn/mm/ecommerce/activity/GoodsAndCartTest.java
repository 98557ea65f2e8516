package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.GoodsListAdapter;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.external.widget.HorizontalNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mm.cn.ecommerce.R;

/** Goods: a category's list, a commodity's detail, adding it to the cart, editing and settling the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndCartTest extends ShopScreenTestBase {

    @Test
    public void goodsListShowsTheGoodsOfTheCategory() throws Exception {
        Intent intent = new Intent(app, GoodsListActivity.class).putExtra("categoryId", 1).putExtra("categoryName", "咖啡");
        GoodsListActivity screen = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.goods_list_recycle_view);

        await("the goods", () -> list.getAdapter().getItemCount() > 0);
        GoodsListAdapter adapter = (GoodsListAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("手冲咖啡豆", adapter.getData(0).getName());
        assertEquals(102, adapter.getData(1).getId());
    }

    @Test
    public void detailShowsTheCommodityAndAddsItToTheCart() throws Exception {
        logIn();
        Intent intent = new Intent(app, CommodityDetailActivity.class).putExtra("commodityId", 101);
        final CommodityDetailActivity screen = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.commodity_title_view);

        await("the detail", () -> "手冲咖啡豆".equals(name.getText().toString()));
        assertEquals("￥88.0", ((TextView) screen.findViewById(R.id.commodity_price_view)).getText().toString());
        await("the store", () -> ((TextView) screen.findViewById(R.id.store_info_tv)).getText().length() > 0);

        screen.findViewById(R.id.add_cart_btn).performClick();
        await("the cart line", () -> !server.data().select("ecCarts", "userName", "13800000001").isEmpty());
        Map<String, Object> line = server.data().select("ecCarts", "userName", "13800000001").get(0);
        assertEquals("101", stubserver.Data.text(line, "commodityId"));
        assertEquals("1", stubserver.Data.text(line, "qty"));
    }

    private void cartLine(int id, int commodityId, int qty) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", id);
        line.put("userName", "13800000001");
        line.put("commodityId", commodityId);
        line.put("color", -1);
        line.put("spec", -1);
        line.put("qty", qty);
        line.put("type", 1);
        line.put("relative_id", commodityId);
        server.data().insert("ecCarts", line);
    }

    /** The view shows on the phone-size screen with room to tap it. */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() > 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void editingTheCartChangesAQuantityAndDeletesALine() throws Exception {
        logIn();
        cartLine(7, 101, 2);
        cartLine(8, 102, 1);
        final ShoppingCartActivity screen = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.products_list_view);
        await("the cart", () -> list.getAdapter().getItemCount() == 3); // the store, its 2 lines

        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.nav_menu);
        assertEquals(1, menu.getChildCount());
        assertEquals("编辑", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick(); // 编辑
        assertEquals(1, menu.getChildCount());
        assertEquals("确定", ((TextView) menu.getChildAt(0)).getText().toString());

        await("the lines laid out", () -> list.getChildCount() == 3);
        View plus = ((HorizontalNumberPicker) list.getChildAt(1).findViewById(R.id.horizontal_number_picker1)).getChildAt(2);
        assertTrue("the first line's + on screen", onScreen(plus));
        plus.performClick();
        await("the new quantity", () -> "3".equals(stubserver.Data.text(server.data().find("ecCarts", "id", "7"), "qty")));

        View delete = list.getChildAt(2).findViewById(R.id.commodity_del_btn);
        assertTrue("the second line's 删除 on screen", onScreen(delete));
        delete.performClick();
        await("the deletion", () -> server.data().find("ecCarts", "id", "8") == null);
        assertEquals(1, server.data().table("ecCarts").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cartSettlesTheChosenLinesIntoTheOrderScreen() throws Exception {
        logIn();
        cartLine(7, 101, 2);
        final ShoppingCartActivity screen = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.products_list_view);

        await("the cart", () -> list.getAdapter().getItemCount() > 0);
        screen.findViewById(R.id.checkbox_view_footer).performClick(); // select all
        screen.findViewById(R.id.pay_btn).performClick(); // 结算

        await("the order screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        List<StoreShoppingCartInfo> bill = (List<StoreShoppingCartInfo>) next.getSerializableExtra("storeShoppingCartInfo");
        assertNotNull(bill);
        assertEquals(1, bill.size());
        assertEquals(7, bill.get(0).getShoppingCartInfos().get(0).getId());
        assertEquals(176.0f, bill.get(0).getPriceActual(), 0.001f);
    }
}
