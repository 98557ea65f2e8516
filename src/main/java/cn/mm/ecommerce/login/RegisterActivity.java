/*
 * Drives phone-number sign-up: the user requests an SMS code for the typed number, fills in that
 * code, a password and an optional authorization code, ticks the agreement to enable the button,
 * and submits. A successful registration logs in at once with the same phone and password. A
 * successful login then requests a ticket, and only after the ticket is stored does the screen set
 * RESULT_OK and finish. The registerItem field carries the validated form from the click handler
 * into register() and on into the login step.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.login.datamodel.LoginInData;
import cn.mm.ecommerce.login.datamodel.RegisterItem;
import cn.mm.ecommerce.login.invokeitem.GetValidationCode;
import cn.mm.ecommerce.login.invokeitem.LoginIn;
import cn.mm.ecommerce.login.invokeitem.Register;
import cn.mm.ecommerce.requestItem.UserAuth;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.Urls;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.activity.WebViewActivity;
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

public class RegisterActivity extends BaseActivity {

    /**
     * Optional field: generateRegisterItem copies it without any check, so an empty string is sent
     * when it is left blank.
     */
    private EditText authorizationCodeEt;
    private EditText phoneNumEt;
    private EditText verificationCodeEt;
    private EditText passwordEt;
    private Button registerBtn;
    /**
     * Doubles as the countdown display after a code request, and stays disabled while counting.
     */
    private TextView authCodeTv;

    /**
     * Passed to HttpEngine.boss as the owner of the code and registration requests.
     */
    private Activity mActivity;
    private Context  mContext;

    private CheckBox checkBox;

    /**
     * Holds the last form built by the register button; register() and its success callback read
     * phone and password from it, so a new click replaces what a pending callback will use.
     */
    private RegisterItem registerItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getApplicationContext();
        mActivity = this;

        setContentView(R.layout.activity_register);

        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.register_action_bar_title);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Finds the form views and wires all listeners; the register button starts disabled and is
     * enabled only while the agreement box is checked.
     */
    private void initView() {
        phoneNumEt = (EditText) findViewById(R.id.et_register_phone_number);
        verificationCodeEt = (EditText) findViewById(R.id.et_register_verification_code);
        passwordEt = (EditText) findViewById(R.id.et_register_password);
        authorizationCodeEt = (EditText) findViewById(R.id.et_register_authorization_code);
        registerBtn = (Button) findViewById(R.id.btn_register);
        authCodeTv = (TextView) findViewById(R.id.request_auth_code_view);

        //消费密码框的编辑器动作
        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks every editor action as handled, so the keyboard action key
                // on the password field neither moves focus nor submits.
                return true;
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastDoubleClick judges too quick are dropped, which
                // limits duplicate registration requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    registerItem = generateRegisterItem();
                    // A null result means a required field was blank, and generateRegisterItem has
                    // already shown a toast.
                    if (registerItem != null) {
                        register();
                    }
                }
            }
        });

        findViewById(R.id.request_auth_code_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastDoubleClick()) {
                            String phoneNum = phoneNumEt.getText().toString();
                            // Only emptiness is checked here; any format check of the number is
                            // left to the server.
                            if (TextUtils.isEmpty(phoneNum)) {
                                Toaster.toast("请输入手机号");
                            } else {
                                getValidationCode(phoneNum);
                            }
                        }
                    }
                });

        checkBox = (CheckBox) findViewById(R.id.agreement_btn);
        // Box and button start in the same unchecked, disabled state, and the listener below keeps
        // them matched on every toggle.
        checkBox.setChecked(false);
        registerBtn.setBackgroundResource(R.drawable.btn_register_disable_bg);
        registerBtn.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    registerBtn.setBackgroundResource(R.drawable.login_btn_login_selector);
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setBackgroundResource(R.drawable.btn_register_disable_bg);
                    registerBtn.setEnabled(false);
                }
            }
        });

        findViewById(R.id.agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement inside the app's web view, passing the address under
                // the "url" extra.
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", Urls.getInstance().getUserAgreementUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server to text a code to mobilePhone. The countdown starts on any successful HTTP
     * response without reading its body, while a network error only shows a toast and leaves the
     * request view usable.
     */
    private void getValidationCode(String mobilePhone) {
        GetValidationCode getValidationCode = new GetValidationCode(mobilePhone);
        HttpEngine.boss(mActivity, getValidationCode, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                showCounter();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toaster.toast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Submits the form. On the success code it chains into loginIn; otherwise the server's context
     * text is shown as the message.
     */
    private void register() {
        if (registerItem != null) {
            LoadViewUtils.show(this, R.string.register_loading);
            Register item = new Register(registerItem);
            HttpEngine.boss(mActivity, item, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The spinner is closed before branching, so loginIn can open its own for the
                    // login step.
                    LoadViewUtils.dismiss();
                    // The reply body is parsed into BossResponse, and only its reCode decides
                    // success.
                    BossResponse bossResponse = Convert.fromJson(s, BossResponse.class);
                    String reCode = bossResponse.getReCode();
                    if ("AUTH200".equals(reCode)) {
                        //注册成功
                        loginIn(registerItem.getMobilePhone(), registerItem.getUserPwd());
                    } else {
                        Toaster.toast(bossResponse.getContext());
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    LoadViewUtils.dismiss();
                    Toaster.toast(R.string.network_error);
                }
            });
        }
    }

    /**
     * Logs in with the given credentials and a device id from DeviceUtils. On the success code it
     * saves phone, user code and alias to Prefs, then fetches the ticket, leaving the loading view
     * open for postUserAuth to close; any other code shows the server text and closes it.
     */
    public void loginIn(final String phone, final String password) {
        LoadViewUtils.show(this, R.string.loading_view_login_msg);
        LoginIn loginIn = new LoginIn(this, phone, password, DeviceUtils.getUniquePsuedoID());
        HttpEngine.boss(this, loginIn, new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast("登录失败");
                LoadViewUtils.dismiss();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromJson(s, BossResponse.class);
                String reCode = bossResponse.getReCode();

                if ("AUTH001".equals(reCode)) {
                    //登录成功
                    Prefs.with(RegisterActivity.this).write("mobileNum", phone);

                    // On success the context field itself holds JSON, which is parsed a second
                    // time into LoginInData.
                    LoginInData loginInData = Convert.fromJson(bossResponse.getContext(), LoginInData.class);
                    String userCode = loginInData.getUserCode();
                    Prefs.with(RegisterActivity.this).write("user_code", userCode);
                    Prefs.with(RegisterActivity.this).write("userName", loginInData.getUserAlias());

                    //获取ticket
                    postUserAuth(phone, userCode);


                } else {
                    Toaster.toast(bossResponse.getContext());
                    LoadViewUtils.dismiss();
                }
            }
        });
    }

    /**
     * Exchanges phone and user code for a ticket. Code 0 stores it, returns RESULT_OK to the
     * caller and finishes; any other code shows the error and keeps this screen open.
     */
    private void postUserAuth(String userName, String userCode) {
        UserAuth userAuth = new UserAuth(userName, userCode);
        HttpEngine.invoke(this, userAuth, new MyJsonCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast("获取ticket出错");
                LoadViewUtils.dismiss();
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (myResponse.getCode() == 0) {
                    String ticket = myResponse.getTicket();
                    Prefs.with(RegisterActivity.this).write("ticket", ticket);
                    Toaster.toast("登录成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toaster.toast(myResponse.getError());
                }
                // Runs on both branches and closes the loading view that loginIn left open.
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * Checks phone, verification code and password in that order, stopping at the first blank one
     * with a toast and returning null. For example, with a phone but no code, only the code prompt
     * appears.
     */
    private RegisterItem generateRegisterItem() {
        RegisterItem registerItem = new RegisterItem();
        String phoneNum = phoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toaster.toast("请输入手机号");
            return null;
        }

        String verificationCode = verificationCodeEt.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            Toaster.toast("请输入验证码");
            return null;
        }

        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toaster.toast("请输入密码");
            return null;
        }

        String authorizationCode = authorizationCodeEt.getText().toString();

        registerItem.setMobilePhone(phoneNum);
        registerItem.setValidationCode(verificationCode);
        registerItem.setUserPwd(password);
        registerItem.setAuthorizedCode(authorizationCode);
        return registerItem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示计时
     */
    private void showCounter() {
        // Runs for 60000 ms with 1000 ms ticks. The shown seconds use integer division, so 59400
        // ms left displays 59.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Disabled while counting, so no new code can be requested until onFinish.
                authCodeTv.setEnabled(false);
                authCodeTv.setText(millisUntilFinished / 1000 + "秒后可重发");
                authCodeTv.setTextColor(Color.parseColor("#8C000000"));
            }

            @Override
            public void onFinish() {
                // Restores the request view's text and colour and re-enables it, allowing another
                // code request.
                authCodeTv.setEnabled(true);
                authCodeTv.setText("发送验证码");
                authCodeTv.setTextColor(getResources().getColor(R.color.btn_send_verification_code_selector));
            }
        };
        timer.start();
    }
}
