package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.Note;
import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.requestItem.CreateOrder;
import cn.mm.external.http.HttpEngine;
import cn.mm.framework.config.pay.PaySourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import stubserver.Data;

/**
 * An order: confirming it to the default address or to one a new user adds, paying it (the unpaid
 * stand-in), its detail from my orders (remark, lines with their spec), listing it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndPayTest extends ShopScreenTestBase {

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

    private Map<String, Object> unpaidOrder() {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", "EC1001");
        order.put("userName", "13800000001");
        order.put("addressId", 1);
        order.put("amount", 88.0);
        order.put("status", 0);
        order.put("stores", new ArrayList<>());
        server.data().insert("ecOrders", order);
        return order;
    }

    /** The order screen of cart line 7 (two of commodity 101), as the cart settles it. */
    private OrderConfirmActivity confirmScreen() {
        cartLine(7, 101, 2);
        ShoppingCartInfo item = new ShoppingCartInfo();
        item.setId(7);
        List<ShoppingCartInfo> items = new ArrayList<>();
        items.add(item);
        StoreShoppingCartInfo store = new StoreShoppingCartInfo();
        store.setStoreId(1);
        store.setShoppingCartInfos(items);
        store.setPriceActual(176f);
        ArrayList<StoreShoppingCartInfo> bill = new ArrayList<>();
        bill.add(store);
        Intent intent = new Intent(app, OrderConfirmActivity.class).putExtra("storeShoppingCartInfo", bill);
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingTheOrderMakesAnUnpaidOrderAndOpensPayment() throws Exception {
        logIn();
        final OrderConfirmActivity screen = confirmScreen();

        await("the default address", () -> ((TextView) screen.findViewById(R.id.recipientsAddsView)).getText().length() > 0);
        screen.findViewById(R.id.confirm_order_btn).performClick();

        await("the payment screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> order = server.data().table("ecOrders").get(0);
        assertEquals(Data.text(order, "orderNo"), next.getStringExtra("orderId"));
        assertEquals(176f, next.getFloatExtra("amount", 0), 0.001f);
        assertEquals("0", Data.text(order, "status"));
        assertTrue("the ordered line left the cart", server.data().table("ecCarts").isEmpty());
    }

    @Test
    public void aUserWithNoAddressAddsOneThroughTheRegionPickerAndOrdersWithIt() throws Exception {
        logIn();
        server.data().table("ecAddresses").clear();
        final OrderConfirmActivity order = confirmScreen();
        order.findViewById(R.id.address_container).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(order).getNextStartedActivityForResult();
        final AddressManagementActivity addresses = Robolectric.buildActivity(AddressManagementActivity.class, choose.intent).setup().get();
        await("no address", () -> addresses.findViewById(R.id.address_empty_view).isShown());

        addresses.findViewById(R.id.address_add_btn).performClick(); // 新增地址
        ShadowActivity.IntentForResult add = shadowOf(addresses).getNextStartedActivityForResult();
        final EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, add.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_address_user_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.et_edit_address_mobile)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.et_edit_address_street)).setText("新街3号");
        edit.findViewById(R.id.rl_edit_address_select_district).performClick();
        await("the region picker", () -> ShadowDialog.getLatestDialog() != null);
        ViewGroup wheels = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(cn.mm.external.R.id.ll_picker_wheels);
        ((NumberPicker) wheels.getChildAt(2)).setValue(1); // 徐汇区
        ShadowDialog.getLatestDialog().findViewById(cn.mm.external.R.id.tv_picker_submit).performClick();
        ((ViewGroup) edit.findViewById(R.id.nav_menu)).getChildAt(0).performClick(); // 保存
        await("the new address", edit::isFinishing);

        shadowOf(addresses).receiveResult(add.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        final ListView list = (ListView) addresses.findViewById(R.id.address_list_view);
        await("the address in the list", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        shadowOf(order).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("上海市上海市徐汇区新街3号", ((TextView) order.findViewById(R.id.recipientsAddsView)).getText().toString());

        order.findViewById(R.id.confirm_order_btn).performClick();
        await("the order", () -> !server.data().table("ecOrders").isEmpty());
        Map<String, Object> address = server.data().table("ecAddresses").get(0);
        assertEquals("李四", address.get("name"));
        assertEquals("310104", address.get("region"));
        assertEquals(Data.text(address, "id"), Data.text(server.data().table("ecOrders").get(0), "addressId"));
    }

    @Test
    public void payingWithAlipayReachesTheStandInWhichLeavesTheOrderUnpaid() throws Exception {
        logIn();
        Map<String, Object> order = unpaidOrder();
        PaySourceType.setType(app, PaySourceType.SOURCE_FROM_KING);
        Intent intent = new Intent(app, PaymentActivity.class).putExtra("orderId", "EC1001")
                .putExtra("amount", 88f).putExtra("payFlag", 1);
        final PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("￥88.0", ((TextView) screen.findViewById(R.id.price_tv)).getText().toString());

        screen.findViewById(R.id.pay_ali_view).performClick();

        await("the payment's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("0", Data.text(order, "status"));
    }

    /** The user pays the 15-yuan order EC1001 and picks the 20-yuan ticket 5001 in the coupon list. */
    private PaymentActivity payWithTicket5001() {
        PaySourceType.setType(app, PaySourceType.SOURCE_FROM_KING);
        Intent intent = new Intent(app, PaymentActivity.class).putExtra("orderId", "EC1001")
                .putExtra("amount", 15f).putExtra("payFlag", 1);
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();

        screen.findViewById(R.id.pay_coupons_view).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CouponChooseListActivity.class.getName(), choose.getComponent().getClassName());
        // the coupon chosen there: the phone's 20-yuan ticket
        Intent chosen = new Intent().putExtra("couponNo", "5001").putExtra("couponPrice", 20f).putExtra("couponName", "满100减20");
        shadowOf(screen).receiveResult(choose, android.app.Activity.RESULT_OK, chosen);
        return screen;
    }

    @Test
    public void aCouponWorthTheWholeOrderPaysItWithNothingToPay() throws Exception {
        logIn();
        Map<String, Object> order = unpaidOrder();
        order.put("amount", 15.0);
        final PaymentActivity screen = payWithTicket5001();

        await("the payment", screen::isFinishing);
        assertEquals("1", Data.text(order, "status"));
        assertEquals("1", Data.text(server.data().find("ecTickets", "ticketNo", "5001"), "status"));
        assertEquals("￥0.0", ((TextView) screen.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void anAlreadyUsedCouponWorthTheWholeOrderIsRefusedWithPaymentFailed() throws Exception {
        logIn();
        Map<String, Object> order = unpaidOrder();
        order.put("amount", 15.0);
        server.data().find("ecTickets", "ticketNo", "5001").put("status", "1"); // used up meanwhile
        final PaymentActivity screen = payWithTicket5001();

        await("the refusal", screen::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Data.text(order, "status"));
    }

    @Test
    public void orderDetailShowsTheOrderWithItsAddressRemarkAndLines() throws Exception {
        logIn();
        cartLine(7, 102, 2);
        server.data().find("ecCarts", "id", "7").put("spec", 21); // 350ml
        // an order made as the order screen makes it: the bill's lines to the default address, a remark to the store
        Note note = new Note();
        note.setStoreId(1);
        note.setMessage("请尽快发货");
        final Object[] orderNo = new Object[1];
        HttpEngine.invoke(this, new CreateOrder(app,
                Collections.singletonList(7), 1, Collections.singletonList(note)),
                new MyJsonCallback() {
                    @Override
                    public void onSuccess(MyResponse r, Call call, Response response) {
                        orderNo[0] = r.getOrderNo();
                    }
                });
        await("the order", () -> orderNo[0] != null);
        // my orders: the order's detail button
        final AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.order_recycler_view);
        await("my orders", () -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        list.getChildAt(0).findViewById(R.id.order_detail_btn).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();

        final TextView total = (TextView) screen.findViewById(R.id.total_view);
        await("the detail", () -> total.getText().length() > 0);
        assertEquals("￥78.0", total.getText().toString());
        assertEquals("广东省广州市天河区示例路1号", ((TextView) screen.findViewById(R.id.recipientsAddsView)).getText().toString());
        assertEquals(orderNo[0], ((TextView) screen.findViewById(R.id.order_number_tv)).getText().toString());
        assertEquals("请尽快发货", ((TextView) screen.findViewById(R.id.remark_view_1)).getText().toString());
        View line = ((ViewGroup) screen.findViewById(R.id.commodity_list_view)).getChildAt(0);
        assertEquals("容量 - 350ml", ((TextView) line.findViewById(R.id.commodity_model_content_v)).getText().toString());
    }

    @Test
    public void ordersScreenListsTheUsersOrders() throws Exception {
        logIn();
        unpaidOrder();
        final AllOrderActivity screen = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.order_recycler_view);

        await("the orders", () -> list.getAdapter().getItemCount() > 0);
        // one order: its header and footer (it has no lines)
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
