/*
 * Runs the forgot-password screen: the user requests an SMS validation code for a phone number,
 * then submits that number, the code and a new password typed twice. The code request goes through
 * authSmsCode, and only a successful reply starts a 60-second countdown on the request button.
 * Submission is validated locally first; then postResetPassword packs the values and a stored user
 * code into an OAccountVO, and requestResetPassword sends it. The screen closes only when the
 * server's reply code equals "AUTH029"; any other reply or an error just removes the loading view.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.login.invokeitem.GetValidationCode;
import cn.mm.ecommerce.login.invokeitem.OAccountVO;
import cn.mm.ecommerce.login.invokeitem.RecoverPassword;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Each field is bound in onCreate by resource id; the ids do not follow the field names, so
     * newPswEt is the view with id et_register_verification_code.
     */
    private EditText phoneEt, authCodeEt, newPswEt, newPswEt2;
    private TextView authCodeTv;

    private Activity mActivity;
    /**
     * Set only by the submit handler, just before the request is sent, to the phone number and
     * first password that passed validation.
     */
    private String phoneNums;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.layout_forget_psw_activity);

        phoneEt= (EditText) findViewById(R.id.et_register_phone_number);
        authCodeEt= (EditText) findViewById(R.id.et_register_auth_input);
        newPswEt= (EditText) findViewById(R.id.et_register_verification_code);
        newPswEt2= (EditText) findViewById(R.id.et_register_password);

        authCodeTv= (TextView) findViewById(R.id.request_auth_code_view);
        authCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastDoubleClick drops rapid repeat taps, so one tap cannot fire several SMS
                // requests.
                if (!CommonUtils.isFastDoubleClick()){
                    final String phoneNum = phoneEt.getText().toString();
                    if (TextUtils.isEmpty(phoneNum)) {
                        Toaster.toast("请输入手机号");
                        return;
                    }
                    // Only emptiness is checked before asking for a code; the IsTelephone format
                    // check is applied only when the form is submitted.
                    authSmsCode(phoneNum);
                }
            }
        });

        // Checks run in a fixed order and the first failure shows its toast and returns, so no
        // request is sent until every field is filled and both passwords match.
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phoneNum = phoneEt.getText().toString();
                final String code = authCodeEt.getText().toString();
                final String psw1 = newPswEt.getText().toString();
                final String psw2= newPswEt2.getText().toString();

                if (TextUtils.isEmpty(phoneNum)) {
                    Toaster.toast("请输入手机号");
                    return;
                }

                if(!RegExpValidatorUtils.IsTelephone(phoneNum)) {
                    Toaster.toast(R.string.hint_input_phone_number_invalid);
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    Toaster.toast("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(psw1)) {
                    Toaster.toast("请输入密码");
                    return;
                }

                if (TextUtils.isEmpty(psw2)) {
                    Toaster.toast("请输入再次密码");
                    return;
                }

                // An exact, case-sensitive comparison; only psw1 is sent once the two entries
                // match.
                if (!psw1.equals(psw2)) {
                    Toaster.toast("密码不一致，请重新输入");
                    return;
                }

                phoneNums = phoneNum;
                password = psw1;
                postResetPassword(phoneNum, psw1, code);
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("忘记密码");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetPasswordActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks, keeping the view disabled so no new code can be
     * requested. Integer division truncates, so 59999 ms left shows "59秒后可重发". onFinish re-enables
     * the view and restores its label and colour.
     */
    private void showCounter() {
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                authCodeTv.setEnabled(false);
                authCodeTv.setText(millisUntilFinished/1000 + "秒后可重发");
                authCodeTv.setTextColor(Color.parseColor("#8C000000"));
            }

            @Override
            public void onFinish() {
                authCodeTv.setEnabled(true);
                authCodeTv.setText("发送验证码");
                authCodeTv.setTextColor(getResources().getColor(R.color.btn_send_verification_code_selector));
            }
        };
        timer.start();
    }

    private void postResetPassword(String phoneNum, String psw1, String code) {
        OAccountVO oAccountVO = new OAccountVO();
        // The user code comes from preferences under "user_code", not from this form.
        oAccountVO.setUserCode(Prefs.with(ResetPasswordActivity.this).read("user_code"));
        oAccountVO.setMobilePhone(phoneNum);
        oAccountVO.setValidationCode(code);
        oAccountVO.setNewPassword(psw1);

        requestResetPassword(oAccountVO);
    }

    private void authSmsCode(String phoneNum) {
        GetValidationCode getValidationCode = new GetValidationCode(phoneNum);
        HttpEngine.boss(mActivity, getValidationCode, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // The countdown starts only after the server answers, so a failed request leaves
                // the button usable straight away.
                showCounter();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast(getString(R.string.network_error));
            }
        });
    }

    private void requestResetPassword(OAccountVO oAccountVO) {
        // The loading view shown here is dismissed in onError or when the reply code differs; on
        // the finishing branch the activity is closed instead.
        LoadViewUtils.show(ResetPasswordActivity.this, R.string.loading_view_normal_msg);
        final RecoverPassword recoverPassword = new RecoverPassword(oAccountVO);
        HttpEngine.boss(mActivity, recoverPassword, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromJson(s, BossResponse.class);
                // Calling equals on the literal keeps a null reply code on the dismiss branch
                // instead of throwing.
                if ("AUTH029".equals(bossResponse.getReCode())) {
                    finish();
                } else {
                    LoadViewUtils.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
