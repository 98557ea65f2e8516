/*
 * Unbinds the payment card whose code is kept in preferences. onCreate shows the stored card code
 * and mobile number. The send-code button asks for an SMS code for that number, and once that
 * succeeds a 60-second countdown locks the button. The toolbar's "完成" action checks the code,
 * password and ID fields, Base64-encodes the password and sends the unbind request with the stored
 * user code, card code and mobile. The request counts as successful only when both the success
 * flag and the expected recode match; then CardCode is cleared and the activity finishes with
 * RESULT_OK.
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

import cn.mm.ecommerce.login.invokeitem.GetValidationCode;
import cn.mm.ecommerce.requestItem.CancelBindingPaymentCard;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.lib.json.JsonUtility;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UnbindCardActivity extends BaseActivity {
    private EditText mEditView;
    /**
     * Read as custId at submit time and checked with a prompt that asks for an ID number.
     */
    private EditText cardNumEt;
    private TextView cardCodeView;
    private TextView mobileView;
    private EditText pwdEt;

    private Button btn;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("解绑");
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

                // The fields are checked in this order: code, password, ID. The first empty one
                // shows its toast and stops the submit before any request is sent.
                String smsCode = mEditView.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    Toaster.toast("请输入验证码");
                    return;
                }

                String pwd = pwdEt.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    Toaster.toast("请输入支付密码");
                    return;
                }

                String custId = cardNumEt.getText().toString();
                if (TextUtils.isEmpty(custId)) {
                    Toaster.toast("请输入身份证号");
                    return;
                }

                Prefs prefs = Prefs.with(UnbindCardActivity.this);

                // Card code and mobile are read from preferences again at submit time, not from
                // the labels, so the request uses whatever is stored now.
                String userCode = prefs.read("user_code");
                String cardId = prefs.read("CardCode");
                String mobile = prefs.read("mobileNum");

                // The password is encoded from bytes in the platform default charset; with the
                // DEFAULT flag the Base64 text ends in a newline.
                pwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);

                CancelBindingPaymentCard cancelBindingPaymentCard = new CancelBindingPaymentCard(smsCode, userCode, cardId, custId, mobile, pwd);
                HttpEngine.boss(this, cancelBindingPaymentCard, new JsonBossCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BossResponse bossResponse = getBossResponse();
                        // Both checks must pass; a success flag with any other recode is handled
                        // as a failure.
                        if (bossResponse.isSuccess()
                                && "KING88709".equals(bossResponse.getReCode())) {
                            Toaster.toast("用户解绑卡成功");
                            // Clearing CardCode before setResult lets the calling screen see that
                            // no card is bound when it gets RESULT_OK.
                            Prefs.with(UnbindCardActivity.this).write("CardCode", null);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On failure, the server's error_response.sub_msg is shown if it
                            // exists; otherwise the generic failure toast is shown.
                            JSONObject jsonObject = JsonUtility.parseJsonObject(s);
                            if (jsonObject != null) {
                                JSONObject errorJson = jsonObject.optJSONObject("error_response");
                                if (errorJson != null) {
                                    Toaster.toast(errorJson.optString("sub_msg"));
                                    return;
                                }
                            }
                            Toaster.toast("用户解绑卡失败");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_unbind_card_activity);

        ViewFinder viewFinder = new ViewFinder(this);
        mEditView = (EditText) viewFinder.find(R.id.code_edit_view);
        cardNumEt = (EditText) viewFinder.find(R.id.card_id_tv);


        cardCodeView = viewFinder.textView(R.id.card_code_tv);
        mobileView = viewFinder.textView(R.id.mobile_phone_tv);

        Prefs prefs = Prefs.with(this);
        String cardId = prefs.read("CardCode");
        String mobile = prefs.read("mobileNum");
        cardCodeView.setText(cardId);
        mobileView.setText(mobile);

        pwdEt = (EditText) viewFinder.find(R.id.pay_pwd_et);
        btn = (Button) viewFinder.find(R.id.code_view);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is read from preferences at click time rather than taken from
                // mobileView.
                getValidationCode(Prefs.with(UnbindCardActivity.this).read("mobileNum"));
            }
        });
    }

    private void getValidationCode(String mobilePhone) {
        GetValidationCode getValidationCode = new GetValidationCode(mobilePhone);
        HttpEngine.boss(this, getValidationCode, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The countdown starts only after a successful request, so a failed send leaves
                // the button enabled for a retry.
                showCounter();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toaster.toast(getString(R.string.network_error));
            }
        });
    }

    private void showCounter() {
        // Runs for 60 s with a tick each second. Each tick disables the button and shows the whole
        // seconds left, truncated: 45500 ms shows "45秒后可重发". onFinish turns the button back on and
        // restores its label.
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setEnabled(false);
                btn.setText(millisUntilFinished / 1000 + "秒后可重发");
                btn.setTextColor(Color.parseColor("#8C000000"));
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("发送验证码");
                btn.setTextColor(getResources().getColor(R.color.btn_send_verification_code_selector));
            }
        };
        timer.start();
    }
}
