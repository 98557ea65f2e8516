/*
 * Runs the payment screen for an order whose id and amount arrive in the launching Intent, letting
 * the user pay by card with a password, by Alipay or by WeChat, optionally after picking a coupon.
 * Alipay gets a signed order string from the shop or park server, depending on PaySourceType, then
 * runs the SDK on a worker thread and hands the result back through mHandler. The card path uses
 * card details cached in Prefs, fetching and caching them first if absent, then asks for a
 * password before sending the payment. WeChat payment is delegated by posting to
 * NotificationCenter, and a wxPaySuccess notification closes the screen. Choosing a coupon
 * recomputes amount from copyAmount, and a coupon covering the whole bill triggers zeroPay at
 * once.
 */
package cn.mm.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mm.ecommerce.alipay.utils.PayResult;
import cn.mm.ecommerce.payments.invokeitem.GetPaySignForAlipay;
import cn.mm.ecommerce.payments.invokeitem.ParkingPaymentSign;
import cn.mm.ecommerce.requestItem.GetUserPaymentCard;
import cn.mm.ecommerce.requestItem.Prostitution;
import cn.mm.ecommerce.requestItem.ZeroPay;
import cn.mm.ecommerce.tools.ActivityUtils;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.alipay.sdk.app.PayTask;

import java.math.BigDecimal;
import java.util.Map;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付列表
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, NotificationCenter.NotificationCenterDelegate {

    /**
     * Message code that tags the Alipay SDK result so handleMessage can tell it apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final int PAY_FLAG_GOODS = 1;//商品
    public static final int PAY_FLAG_PARK = 2;//停车
    private NavigationBar mNavigationBar;
    private Activity mActivity;
    private String orderId;
    /**
     * 金额
     */
    private float amount;
    private TextView amountTv;
    /**
     * 优惠券id
     */
    private String couponNo;//优惠券
    private ViewFinder viewFinder;
    /**
     * Read from the "payFlag" Intent extra in onCreate; it only decides whether the coupon row is
     * shown.
     */
    private int payFlag = 0;//支付方式的标识 1 商品  2 停车

    /**
     * Replaced every time showPasswordDialog inflates a new dialog, so it always points at the
     * field of the latest dialog.
     */
    private EditText passwordEt;
    /**
     * 密码框
     */
    private Dialog passwordDialog;
    private static final int CHOOSE_COUPONS = 101;
    /**
     * 优惠券的优惠金额
     */
    private float couponPrice;
    /**
     * 记录原始订单金额
     */
    private float copyAmount;
    /**
     * 优惠券名称
     */
    private String name;

    /**
     * Created on the thread that constructs the activity, the main thread, so results sent from
     * the Alipay worker thread are handled where UI calls and finish are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        // Observers receive the source type so they can tell goods payments from
                        // parking payments.
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.aliPaySuccess, PaySourceType.getType(mActivity));
                        // Goods purchases then open the order list, while other sources only close
                        // this screen.
                        if (PaySourceType.getType(mActivity) == PaySourceType.SOURCE_FROM_KING) {
                            ActivityUtils.startActivityIsLogin(mActivity, new IntentBuilder().context(mActivity).activity(AllOrderActivity.class).build());
                        }
                        // Only a successful result closes the screen; on failure the user stays
                        // here and can choose another method.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setHaveToolbar(false);
        setContentView(R.layout.layout_payment_activity);
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        // Menu item 11 is the "pay later" action: goods payments go to the order list and close
        // this screen, parking payments behave like back, and any other source does nothing.
        mNavigationBar.setDisplayBackButton(false).setBackButtonImageResource(R.drawable.back_selector).setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }).addItem(11, "暂不支付", null).setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                if (PaySourceType.getType(mActivity)==PaySourceType.SOURCE_FROM_KING) {
                    if (itemId == 11) {
                        Intent intent = new Intent(PaymentActivity.this, AllOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (PaySourceType.getType(mActivity)==PaySourceType.SOURCE_FROM_PARK) {
                    onBackPressed();
                }
            }
        }).setTitle("选择支付方式");
        viewFinder = new ViewFinder(this);
        payFlag = this.getIntent().getIntExtra("payFlag", 0);
        // A payFlag of 0 or any unknown value leaves both coupon views as the layout defines them.
        if (payFlag == PAY_FLAG_PARK) {// 停车支付显示优惠券
            viewFinder.find(R.id.pay_coupons_view).setVisibility(View.VISIBLE);
            viewFinder.find(R.id.tv_coupons).setVisibility(View.VISIBLE);
        } else if (payFlag == PAY_FLAG_GOODS) {
            viewFinder.find(R.id.pay_coupons_view).setVisibility(View.GONE);
            viewFinder.find(R.id.tv_coupons).setVisibility(View.GONE);
        }
        viewFinder.onClick(R.id.pay_coupons_view, this);
        viewFinder.onClick(R.id.pay_xin_yun_view, this);
        viewFinder.onClick(R.id.pay_ali_view, this);
        viewFinder.onClick(R.id.pay_wei_xin_view, this);

        amountTv = viewFinder.textView(R.id.price_tv);
        //得到订单号和价格
        Intent intent = getIntent();
        // A missing amount extra gives 0; copyAmount keeps this starting value so coupon changes
        // always subtract from the original price.
        amount = intent.getFloatExtra("amount", 0);
        orderId = intent.getStringExtra("orderId");
        copyAmount = amount;
        amountTv.setText("￥" + amount);

        // Paired with removeObserver in onDestroy.
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.wxPaySuccess);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_xin_yun_view) {//星云支付
            Prefs p = Prefs.with(this);
            String custId = p.read("cardNumber");
            String xinYunCard = p.read("CardCode");
            // Both cached values must be present to skip the server lookup; otherwise
            // isBindXingYunCard fetches them and opens the dialog itself.
            if (!TextUtils.isEmpty(custId) && !TextUtils.isEmpty(xinYunCard)) {//绑定了星云卡，直接支付
                showPasswordDialog();
            } else {
                isBindXingYunCard();//判断是否绑定星云卡
            }
        } else if (id == R.id.pay_coupons_view) {//优惠券支付
            if (TextUtils.isEmpty(orderId)) {
                Toaster.toast("订单出错");
            } else {
                Intent intent = new Intent(mActivity, CouponChooseListActivity.class);
                startActivityForResult(intent, CHOOSE_COUPONS);
            }
        } else if (id == R.id.pay_ali_view) {// 支付宝支付
            if (TextUtils.isEmpty(orderId)) {
                Toaster.toast("订单出错");
            } else {
                aliPay();
            }
        } else if (id == R.id.pay_wei_xin_view) {//微信支付
            if (TextUtils.isEmpty(orderId)) {
                Toaster.toast("订单出错");
            } else {
                // With coupon "C1" on order "O9" the order number sent is "O9-C1"; the amount goes
                // in cents, so 12.5 becomes "1250".
                String orderNo = TextUtils.isEmpty(couponNo) ? orderId : orderId + "-" + couponNo;
                NotificationCenter.getInstance().postNotificationName(NotificationCenter.toWXPay, this, orderNo, String.valueOf(Math.round(amount * 100)));
            }
        }


    }


    /**
     * Asks the server to sign the order together with the chosen coupon, then starts the Alipay
     * SDK; if the source type is neither goods nor parking, nothing happens.
     */
    public void aliPay() {
        if (PaySourceType.getType(mActivity)==PaySourceType.SOURCE_FROM_KING) {//商品
            GetPaySignForAlipay getPaySignForAlipay = new GetPaySignForAlipay(orderId, couponNo);
            HttpEngine.shop(mActivity, getPaySignForAlipay, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(final String s, Call call, Response response) {
                    final String orderInfo = s;   // 订单信息

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            // payV2 blocks until the user leaves the Alipay flow, which is why it
                            // runs on its own thread rather than in the callback.
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            });
        } else if (PaySourceType.getType(mActivity)==PaySourceType.SOURCE_FROM_PARK) {//停车
            // Same flow as the goods branch, but the signature comes from the parking server
            // through HttpEngine.park.
            ParkingPaymentSign parkingPaymentSign = new ParkingPaymentSign(orderId, couponNo);
            HttpEngine.park(mActivity, parkingPaymentSign, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(final String s, Call call, Response response) {
                    Log.i("info", "订单信息：==" + s);
                    final String orderInfo = s;   // 订单信息

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }
            });
        }
    }

    /**
     * 判断用户是否绑定星云卡
     */
    private void isBindXingYunCard() {
        // The loading view is dismissed in both onSuccess and onError so it cannot stay on screen
        // after the request ends.
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        String userCode = Prefs.with(this).read("user_code");
        GetUserPaymentCard getUserPaymentCard = new GetUserPaymentCard(userCode);
        HttpEngine.boss(this, getUserPaymentCard, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();

                BossResponse bossResponse = getBossResponse();
                // A business-level failure shows the server's message and goes no further.
                if (!bossResponse.isSuccess()) {
                    Toaster.toast(bossResponse.getContext());
                } else {
                    JSONArray jsonArray = JsonUtility.parseJsonArray(s);

                    if (jsonArray != null && jsonArray.length() > 0) {// 有绑定星云卡
                        // Only the first card in the returned array is used and cached, under the
                        // same Prefs keys that onClick and doXinyunPay read.
                        JSONObject jsonObject = jsonArray.optJSONObject(0);

                        String cardCode = jsonObject.optString("cardCode");
                        String cardNumber = jsonObject.optString("cardNumber");
                        Prefs.with(PaymentActivity.this).write("CardCode", cardCode);
                        Prefs.with(PaymentActivity.this).write("cardNumber", cardNumber);
                        showPasswordDialog();//绑定星云卡后弹出密码框
                    } else {
                        Toaster.toast("您没有绑定星云卡");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * 星云支付
     *
     * @param miss 密码
     */
    private void doXinyunPay(String miss) {
        LoadViewUtils.show(this, "");
        Prefs p = Prefs.with(this);
        String custId = p.read("cardNumber");
        String xinYunCard = p.read("CardCode");
        if (!TextUtils.isEmpty(custId) && TextUtils.isEmpty(xinYunCard)) {
        }
        String userCode = p.read("user_code");
        // The amount is scaled by 100 and turned into text with String.valueOf, so 12.5 is sent as
        // "1250.0"; the coupon number goes along with the order id.
        Prostitution prostitution = new Prostitution(custId, miss, userCode, xinYunCard, String.valueOf(amount * 100), orderId, couponNo);
        HttpEngine.boss(this, prostitution, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                JSONObject jsonObject = cn.mm.lib.json.JsonUtility.parseJsonObject(s);
                if (jsonObject == null) {
                    Toaster.toast("支付失败");
                } else {
                    // A response with an error_response object shows its sub_msg; otherwise
                    // repCode "0000" is the only success value.
                    JSONObject errorJson = jsonObject.optJSONObject("error_response");
                    if (errorJson != null) {
                        Toaster.toast(errorJson.optString("sub_msg"));
                    } else {
                        String repCode = jsonObject.optString("repCode");
                        if ("0000".equals(repCode)) {
                            Toaster.toast("支付成功");
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.xingyunPaySuccess, PaySourceType.getType(mActivity));
                            // RESULT_OK lets the caller know payment finished, along with the
                            // xingyunPaySuccess broadcast.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toaster.toast("支付失败");
                        }
                    }
                }
            }
        });
    }


    /**
     * 输入密码的弹出框
     */
    public Dialog showPasswordDialog() {
        // Builds a new dialog on each call and stores it in passwordDialog, so the button
        // listeners below always act on the most recent one.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_pass_word_dialog, null);
        ViewFinder viewFinder = new ViewFinder(v);
        passwordEt = (EditText) viewFinder.find(R.id.pass_word_et);
        viewFinder.onClick(R.id.pass_word_cancel_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordDialog != null && passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
            }
        });
        viewFinder.onClick(R.id.pass_word_pay_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordDialog != null && passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
                // The dialog is dismissed first, then the typed text is sent as entered, empty or
                // not.
                doXinyunPay(passwordEt.getText().toString());//完成支付
            }
        });

        passwordDialog = new Dialog(this, R.style.MyDialogStyle);
        // Back may cancel the dialog but a touch outside it may not.
        passwordDialog.setCancelable(true);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setContentView(v, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = passwordDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, centred, overriding whatever size the content view would
        // get from the layout params above.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        passwordDialog.show();
        return passwordDialog;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only wxPaySuccess is registered in onCreate, so that is the notification this screen
        // reacts to by closing.
        if (id == NotificationCenter.wxPaySuccess) {
            finish();
        } else if (id == NotificationCenter.toParkPay) {
            payFlag = PAY_FLAG_PARK;
            Toaster.toast("停车打卡");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.wxPaySuccess);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the coupon chooser leaves the current coupon and amount untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_COUPONS://获取到优惠券
                    if (data != null) {
                        couponNo = data.getStringExtra("couponNo");
                        couponPrice = data.getFloatExtra("couponPrice", 0);
                        name = data.getStringExtra("couponName");
                        ((TextView) viewFinder.find(R.id.tv_choosen_coupon_name)).setText("" + name);
                        // Subtraction starts from copyAmount, so picking a second coupon replaces
                        // the first rather than stacking; for example 10.0 minus 3.25 gives 6.75,
                        // which rounds half-up to one decimal as 6.8.
                        BigDecimal bdTemp = new BigDecimal(copyAmount);
                        BigDecimal bdPrice = new BigDecimal(couponPrice);
                        amount = bdTemp.subtract(bdPrice).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数，四舍五入
                        //优惠券金额大于订单金额 订单则为0
                        if (couponPrice >= copyAmount) {
                            Toaster.toast("恭喜你，优惠券足以顶掉您的账单");
                            amountTv.setText("￥" + 0.0);
                            amount = 0;
                            zeroPay();//优惠券大于账单直接支付0
                        } else {
                            amountTv.setText("￥" + amount);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 优惠券大于订单金额直接走这里
     */
    private void zeroPay() {
        // Sends the coupon and order id to settle a zero-amount order.
        ZeroPay zeroPay = new ZeroPay("" + couponNo, orderId);
        HttpEngine.boss(this, zeroPay, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                Log.i("info", "zeroPay==" + s);
                if (s != null) {
                    Log.i("info", "zeroPayResponse==" + response.message());
                    // Success is decided by the response text containing "成功"; any other answer,
                    // or no answer, still closes the screen after the failure toast.
                    if (s.contains("成功")) {
                        Toaster.toast("支付成功");
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toZeroPaySuccess, PaySourceType.getType(mActivity));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toaster.toast("支付失败");
                        finish();
                    }
                } else {
                    Toaster.toast("支付失败");
                    finish();
                }
            }
        });
    }

}
