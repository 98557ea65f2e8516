/*
 * Runs the forgot-password screen, where a user resets a password with an SMS verification code.
 * Tapping the code view sends a GetValidationCode request for the entered phone number, and only a
 * successful reply starts a 60-second countdown on that view. Tapping the submit button checks the
 * form, copies the values into an OAccountVO along with the stored user code, and sends it as a
 * RecoverPassword request behind a loading view. The screen closes only when the server's result
 * code is "AUTH029".
 */
package com.lorravio.login;

import android.common.http.HttpEngineCallback;
import android.common.utils.ConfigurationUtils;
import android.common.xutlis.CommonUtils;
import android.common.xutlis.toastor.Toaster;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravio.R;
import com.lorravio.datamodel.OAccountVO;
import com.lorravio.invokeitem.GetValidationCode;
import com.lorravio.invokeitem.RecoverPassword;

import mm.core.BaseActivity;
import mm.core.config.CollaborationHeart;
import mm.core.utils.RegExpValidatorUtils;
import mm.core.widget.LoadViewUtils;

public class ResetPasswordActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText authCodeEt;
    private EditText newPswEt;
    private EditText newPswEt2;
    private TextView authCodeTv;
    private String phoneNums;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_psw_activity);
        setMyTitle("忘记密码");
        phoneEt = (EditText) findViewById(R.id.et_register_phone_number);
        authCodeEt = (EditText) findViewById(R.id.et_register_auth_input);
        newPswEt = (EditText) findViewById(R.id.et_register_verification_code);
        newPswEt2 = (EditText) findViewById(R.id.et_register_password);
        authCodeTv = (TextView) findViewById(R.id.request_auth_code_view);
        authCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils reports as a rapid repeat are ignored, so one press does
                // not send two SMS requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    String phoneNum = phoneEt.getText().toString();
                    // Only emptiness is checked before requesting a code; the phone-format check
                    // happens only on submit.
                    if (TextUtils.isEmpty(phoneNum)) {
                        Toaster.toast("请输入手机号");
                        return;
                    }
                    authSmsCode(phoneNum);
                }
            }
        });

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneEt.getText().toString();
                String code = authCodeEt.getText().toString();
                String psw1 = newPswEt.getText().toString();
                String psw2 = newPswEt2.getText().toString();
                // The checks run in this order, and the first one that fails shows its toast and
                // stops. The request is sent only when every check passes, including an exact,
                // case-sensitive match between the two password fields.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toaster.toast("请输入手机号");
                } else if (!RegExpValidatorUtils.IsTelephone(phoneNum)) {
                    Toaster.toast(R.string.hint_input_phone_number_invalid);
                } else if (TextUtils.isEmpty(code)) {
                    Toaster.toast("请输入验证码");
                } else if (TextUtils.isEmpty(psw1)) {
                    Toaster.toast("请输入密码");
                } else if (TextUtils.isEmpty(psw2)) {
                    Toaster.toast("请输入再次密码");
                } else if (!psw1.equals(psw2)) {
                    Toaster.toast("密码不一致，请重新输入");
                } else {
                    ResetPasswordActivity.this.phoneNums = phoneNum;
                    ResetPasswordActivity.this.password = psw1;
                    postResetPassword(phoneNum, psw1, code);
                }
            }
        });
    }

    private void showCounter() {
        // Counts down 60000 ms in 1000 ms ticks. Each tick shows the whole seconds left, so 59999
        // ms remaining displays as 59.
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The view stays disabled for the whole countdown, so no new code can be requested
                // until onFinish enables it again.
                authCodeTv.setEnabled(false);
                authCodeTv.setText(millisUntilFinished / 1000 + "秒后可重发");
                authCodeTv.setTextColor(getResources().getColor(R.color.black_55));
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
        // The user code comes from ConfigurationUtils, not from the form; the phone number, code
        // and new password come from the inputs that were validated.
        oAccountVO.setUserCode(ConfigurationUtils.getUserCode());
        oAccountVO.setMobilePhone(phoneNum);
        oAccountVO.setValidationCode(code);
        oAccountVO.setNewPassword(psw1);

        requestResetPassword(oAccountVO);

    }

    private void authSmsCode(String phoneNum) {
        final GetValidationCode getValidationCode = new GetValidationCode(phoneNum);
        CollaborationHeart.getGlobalEngine().invokeAsync(getValidationCode, 3, new HttpEngineCallback<GetValidationCode>() {
            @Override
            public void handleSuccess(GetValidationCode item, boolean isCache) {

                String resultObject = item.getResultObject();
                // The countdown starts only after the request succeeds. On failure a network-error
                // toast is shown and the view stays enabled for another try.
                ResetPasswordActivity.this.showCounter();
            }

            @Override
            public void handleFailure(GetValidationCode item, boolean isCache) {
                Toaster.toast(getString(R.string.network_error));
            }
        });
    }

    private void requestResetPassword(OAccountVO oAccountVO) {
        // The loading view is shown before the async call, and both callbacks dismiss it.
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        final RecoverPassword recoverPassword = new RecoverPassword(oAccountVO);
        CollaborationHeart.getGlobalEngine().invokeAsync(recoverPassword, 3, new HttpEngineCallback<RecoverPassword>() {
            @Override
            public void handleSuccess(RecoverPassword item, boolean isCache) {
                // Only the result code "AUTH029" closes the screen. Any other code dismisses the
                // loader and leaves the form open with its input intact.
                if ("AUTH029".equals(item.getCommonResult().getReCode())) {
                    ResetPasswordActivity.this.finish();
                }
                LoadViewUtils.dismiss();
            }

            @Override
            public void handleFailure(RecoverPassword item, boolean isCache) {
                LoadViewUtils.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
