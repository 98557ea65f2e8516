/*
 * Binds a stored-value card to the signed-in user. onCreate wires the input fields and the button
 * that requests an SMS code for the mobile number held in Prefs. A successful code request starts
 * a 60-second countdown that locks the button. The toolbar's 完成 action validates the four inputs
 * and sends a binding request with the stored user code and mobile number. On success it saves the
 * card values to Prefs, where AccountDetailActivity reads them, then opens VipCardActivity and
 * closes this screen.
 */
package cn.mm.ecommerce.payments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.activity.VipCardActivity;
import cn.mm.ecommerce.login.invokeitem.GetValidationCode;
import cn.mm.ecommerce.requestItem.CheckUserPaymentBinding;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p/>
 * ClassName:BindCardActivity
 * Function: 绑定星云卡
 */
public class BindCardActivity extends BaseActivity {
    private EditText cardNumView;
    private EditText cardIdView;
    private EditText codeView;
    private Button codeBtn;
    private TextView mobileTv;
    private EditText pwdEt;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("绑卡");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonToolbar.setRightText("完成");
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read when the 完成 button is tapped. The two card values are final
                // because the success callback stores them after the request returns.
                final String cardNum = cardNumView.getText().toString();
                final String cardId = cardIdView.getText().toString();
                String vCode = codeView.getText().toString();
                String pwd = pwdEt.getText().toString();
                // Validation stops at the first empty field, checked in this order:
                // card_number_et, card_id_et, password, verification code. Only one toast is shown
                // per tap.
                if (TextUtils.isEmpty(cardNum)) {
                    Toaster.toast("请输入身份证号码");
                } else if (TextUtils.isEmpty(cardId)) {
                    Toaster.toast("请输入卡号");
                } else if (TextUtils.isEmpty(pwd)) {
                    Toaster.toast("请输入支付密码");
                } else if (TextUtils.isEmpty(vCode)) {
                    Toaster.toast("请输入验证码");
                } else {
                    Prefs prefs = Prefs.with(BindCardActivity.this);
                    String userCode = prefs.read("user_code");
                    String mobile = prefs.read("mobileNum");
                    // The password is Base64-encoded with default flags before it is passed to the
                    // binding request. DEFAULT flags append a trailing line break to the encoded
                    // text.
                    pwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
                    // The binding request takes the code, mobile number and user code from Prefs,
                    // the two card values and the encoded password.
                    CheckUserPaymentBinding checkUserPaymentBinding = new CheckUserPaymentBinding(vCode, mobile, userCode, cardNum, cardId, pwd);

                    HttpEngine.boss(this, checkUserPaymentBinding, new JsonBossCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            BossResponse bossResponse = getBossResponse();
                            // Success is decided by the parsed BossResponse. On failure the raw
                            // reply string is toasted as it is.
                            if (bossResponse.isSuccess()) {
                                Toaster.toast("绑定成功");
                                // The card_number_et value is saved under cardNumber and the
                                // card_id_et value under CardCode. AccountDetailActivity masks the
                                // first and shows the second as the card number.
                                Prefs.with(BindCardActivity.this).write("cardNumber", cardNum);
                                Prefs.with(BindCardActivity.this).write("CardCode", cardId);
                                startActivity(new IntentBuilder().context(BindCardActivity.this).activity(VipCardActivity.class).build());
                                // finish() runs after starting the card page, so pressing back
                                // from it skips this form.
                                finish();
                            } else {
                                Toaster.toast(s);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_card_activity);
        ViewFinder viewFinder = new ViewFinder(this);
        // Views are looked up by id. The EditText and Button types are inferred from the field
        // types by the generic find.
        cardNumView = viewFinder.find(R.id.card_number_et);
        cardIdView = viewFinder.find(R.id.card_id_et);
        codeView = viewFinder.find(R.id.code_edit_view);
        // The view with id bind_card_btn is the button that sends the verification code; the
        // countdown below changes its label and enabled state.
        codeBtn = viewFinder.find(R.id.bind_card_btn);

        mobileTv = viewFinder.find(R.id.mobile_phone_tv);
        String mobile = Prefs.with(this).read("mobileNum");
        mobileTv.setText(mobile);

        pwdEt = viewFinder.find(R.id.pay_pwd_et);

        // The mobile number is read from Prefs again on each tap rather than taken from mobileTv.
        viewFinder.onClick(R.id.bind_card_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidationCode(Prefs.with(BindCardActivity.this).read("mobileNum"));
            }
        });
    }

    /**
     * Requests an SMS verification code for the given mobile number. The countdown starts only
     * after the request succeeds.
     */
    private void getValidationCode(String mobilePhone) {
        GetValidationCode getValidationCode = new GetValidationCode(mobilePhone);
        HttpEngine.boss(this, getValidationCode, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Any successful HTTP reply starts the countdown; the reply body is not inspected.
                showCounter();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network error the countdown is not started, so the button stays usable for
                // a retry.
                Toaster.toast(getString(R.string.network_error));
            }
        });
    }

    private void showCounter() {
        // Counts down 60 seconds with a tick each second. A new timer is created on each
        // successful code request, and no reference to it is kept.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                codeBtn.setEnabled(false);
                // Integer division truncates, so 4500 ms remaining shows as 4 seconds.
                codeBtn.setText(String.valueOf(millisUntilFinished / 1000) + "秒后可重发");
                codeBtn.setTextColor(Color.parseColor("#8C000000"));
            }
            @Override
            public void onFinish() {
                // When the countdown ends, the button is re-enabled and its original label and
                // colour are restored.
                codeBtn.setEnabled(true);
                codeBtn.setText("发送验证码");
                codeBtn.setTextColor(getResources().getColor(R.color.btn_send_verification_code_selector));
            }
        };
        timer.start();
    }
}
