package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CartEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mm.cn.ecommerce.R;

import stubserver.Data;

/**
 * Joining a group buy: the order goes to the default address and payment opens for it; my orders
 * show it under the good's store with the good.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingOrderActivityTest extends ShopScreenTestBase {

    @Test
    public void joiningTheGroupMakesAnUnpaidOrderAndOpensPayment() throws Exception {
        logIn();
        // the entity the group buying detail hands on: group 401's price, one unit, the freight of store 1
        CartEntity entity = new CartEntity();
        entity.setCommodity_id(101);
        entity.setCommodityName("手冲咖啡豆");
        entity.setQty(1);
        entity.setPrice(98f);
        entity.setPrice_actual(30f);
        entity.setType(4);
        entity.setRelative_id(401);
        Intent intent = new Intent(app, GroupBuyingOrderActivity.class).putExtra("CartEntity", entity).putExtra("amount", 0f);
        final GroupBuyingOrderActivity screen = Robolectric.buildActivity(GroupBuyingOrderActivity.class, intent).setup().get();
        assertEquals("￥30.0", ((TextView) screen.findViewById(R.id.order_price_total_view)).getText().toString());

        await("the default address", () -> ((TextView) screen.findViewById(R.id.recipientsAddsView)).getText().length() > 0);
        screen.findViewById(R.id.confirm_order_btn).performClick();

        await("the payment screen", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> order = server.data().table("ecOrders").get(0);
        assertEquals(Data.text(order, "orderNo"), next.getStringExtra("orderId"));
        assertEquals(30f, next.getFloatExtra("amount", 0), 0.001f);
        assertEquals("401", Data.text(order, "groupId"));

        final AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.order_recycler_view);
        await("my orders", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount()); // the order's header, its good, its footer
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        assertEquals("金庭咖啡馆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_header_store_name)).getText().toString());
        assertEquals("手冲咖啡豆", ((TextView) list.getChildAt(1).findViewById(R.id.tv_order_commodity_name)).getText().toString());
    }
}
