package cn.mm.ecommerce.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.activity.CouponChooseListActivity;
import cn.mm.ecommerce.activity.PaymentActivity;
import cn.mm.ecommerce.activity.ShopScreenTestBase;
import cn.mm.ecommerce.activity.VipCardActivity;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import mm.cn.ecommerce.R;

import stubserver.Data;

/**
 * The member payment card against the backend stand-in: binding and unbinding it, its account and
 * statement, paying a parking fee with it (unpaid unless the test lets pays through), and the
 * parking fee's other pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCardTest extends ShopScreenTestBase {
    private static final String ID = "440101199001011234";
    private static final String CARD = "6231000000000001";

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String toastAfter(Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The SMS code the screen's send button had sent to the phone. */
    private String smsCode(Activity screen, int button, String phone) throws Exception {
        screen.findViewById(button).performClick();
        await("the SMS", () -> server.data().validationCode(phone) != null);
        return server.data().validationCode(phone);
    }

    @Test
    public void bindingACardNeedsItsPasswordAndOpensTheCard() throws Exception {
        Prefs.with(app).write("user_code", "USER0002");
        Prefs.with(app).write("mobileNum", "13800000002");
        BindCardActivity screen = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        type(screen, R.id.card_number_et, "440101199202022345");
        type(screen, R.id.card_id_et, "6231000000000002");
        type(screen, R.id.code_edit_view, smsCode(screen, R.id.bind_card_btn, "13800000002"));
        type(screen, R.id.pay_pwd_et, "111111");
        assertEquals("支付密码错误", toastAfter(screen, R.id.tv_right_text));

        type(screen, R.id.pay_pwd_et, "654321");
        assertEquals("绑定成功", toastAfter(screen, R.id.tv_right_text));
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(VipCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("USER0002", server.data().find("paymentCards", "cardCode", "6231000000000002").get("userCode"));
        VipCardActivity vip = Robolectric.buildActivity(VipCardActivity.class, card).setup().get();
        assertEquals("6231000000000002", ((TextView) vip.findViewById(R.id.vip_card_number_view)).getText().toString());
    }

    @Test
    public void unbindingTheCardFreesIt() throws Exception {
        logIn();
        Prefs.with(app).write("CardCode", CARD);
        UnbindCardActivity screen = Robolectric.buildActivity(UnbindCardActivity.class).setup().get();
        type(screen, R.id.code_edit_view, smsCode(screen, R.id.code_view, "13800000001"));
        type(screen, R.id.card_id_tv, ID);
        type(screen, R.id.pay_pwd_et, "123456");
        assertEquals("用户解绑卡成功", toastAfter(screen, R.id.tv_right_text));
        assertEquals("", server.data().find("paymentCards", "cardCode", CARD).get("userCode"));
    }

    @Test
    public void theAccountShowsTheCardsBalance() throws Exception {
        logIn();
        Prefs.with(app).write("cardNumber", ID);
        Prefs.with(app).write("CardCode", CARD);
        final AccountDetailActivity screen = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        final TextView balance = (TextView) screen.findViewById(R.id.account_balance_tv);
        await("the account", () -> balance.getText().length() > 0);
        assertEquals("500.00", balance.getText().toString());
        assertEquals("4401**********234", ((TextView) screen.findViewById(R.id.card_id_tv)).getText().toString());
    }

    /** The payment screen of a parking fee, as the park pay opens it. */
    private PaymentActivity parkingPayment(String orderNo, float amount) {
        PaySourceType.setType(app, 1);
        Intent intent = new Intent(app, PaymentActivity.class).putExtra("orderId", orderNo)
                .putExtra("amount", amount).putExtra("payFlag", 2);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    @Test
    public void aCardPayStaysUnpaidUntilPaysAreLetThroughThenShowsInTheStatement() throws Exception {
        logIn();
        Map<String, Object> fee = server.data().find("parkingRecords", "orderNo", "PORDER0001");
        PaymentActivity screen = parkingPayment("PORDER0001", 20f);
        assertEquals("支付密码错误", pay(screen, "000000"));
        assertEquals("支付失败", pay(screen, "123456"));
        assertFalse(screen.isFinishing());
        assertEquals(false, fee.get("paid"));

        server.data().setPaymentsSucceed(true);
        assertEquals("支付成功", pay(screen, "123456"));
        assertEquals(true, fee.get("paid"));
        assertEquals("48000", Data.text(server.data().find("paymentCards", "cardCode", CARD), "availAt"));

        final PaymentsDetailActivity statement = Robolectric.buildActivity(PaymentsDetailActivity.class).setup().get();
        statement.findViewById(R.id.tv_right_text).performClick();
        final RecyclerView lines = (RecyclerView) statement.findViewById(R.id.payments_detail_list_view);
        await("the statement", () -> lines.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder line = lines.getAdapter().createViewHolder(lines, lines.getAdapter().getItemViewType(0));
        lines.getAdapter().bindViewHolder(line, 0);
        assertEquals("消费", ((TextView) line.itemView.findViewById(R.id.deal_detail_list_type_tv)).getText().toString());
        assertEquals("20.00", ((TextView) line.itemView.findViewById(R.id.deal_detail_list_fee_tv)).getText().toString());
    }

    /** One card pay through the password dialog (the card found through the user's bound cards). */
    private String pay(PaymentActivity screen, String password) throws Exception {
        ShadowDialog.reset();
        screen.findViewById(R.id.pay_xin_yun_view).performClick();
        await("the password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pass_word_et) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pass_word_et)).setText(password);
        ShadowToast.reset();
        dialog.findViewById(R.id.pass_word_pay_btn).performClick();
        await("the pay", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theParkingFeesAlipayStaysUnpaidAndACouponCoveringItSettlesIt() throws Exception {
        logIn();
        Map<String, Object> fee = server.data().find("parkingRecords", "orderNo", "PORDER0001");
        PaymentActivity screen = parkingPayment("PORDER0001", 20f);
        assertEquals("支付失败", toastAfter(screen, R.id.pay_ali_view));
        assertEquals(false, fee.get("paid"));

        screen.findViewById(R.id.pay_coupons_view).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CouponChooseListActivity.class.getName(), choose.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("couponNo", "5001").putExtra("couponPrice", 20f).putExtra("couponName", "满100减20");
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, chosen);
        await("the zero pay", screen::isFinishing);
        assertEquals(true, fee.get("paid"));
        assertEquals("1", Data.text(server.data().find("ecTickets", "ticketNo", "5001"), "status"));
    }
}
