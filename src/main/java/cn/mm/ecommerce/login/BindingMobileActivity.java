/*
 * Lets a user who signed in through a third-party account bind a mobile number by SMS code.
 * onCreate reads the user id from the launching intent, and two taps drive the flow: requesting a
 * code calls the SMS endpoint and, on success, starts a one-minute resend countdown; binding
 * checks the inputs, turns the stored login type into a business tag and sends the bind request. A
 * reply code of AUTH204 forwards to the third-party registration screen, while AUTH001 saves the
 * returned profile to Prefs and starts the ticket request, client-id upload, login notification
 * and activity report. The ticket reply alone closes the screen with RESULT_OK, and the shared
 * loading view is dismissed on the reply and error paths.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.login.datamodel.LoginInData;
import cn.mm.ecommerce.login.invokeitem.GetValidationCode;
import cn.mm.ecommerce.login.invokeitem.SendClientIdItem;
import cn.mm.ecommerce.login.invokeitem.UserLoginForThirdBinging;
import cn.mm.ecommerce.requestItem.AddUserActive;
import cn.mm.ecommerce.requestItem.UserAuth;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.utils.PrefsConstants;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.Project;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.log.Logger;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 三方绑定到手机号界面
 */

public class BindingMobileActivity extends BaseActivity {
    /**
     * Log tag used by updateUserCode.
     */
    private String TAG = getClass().getSimpleName();

    private Context mContext;
    private Activity mActivity;

    private EditText phoneNumEt;
    private EditText verificationCodeEt;
    private Button bindingBtn;
    private TextView authCodeTv;

    /**
     * Taken from the "USER_ID" intent extra; binding() refuses to send a request when it is null
     * or empty, and it is passed on to RegisterForThirdActivity on AUTH204.
     */
    private String userId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        mActivity = this;

        getData();
        setContentView(R.layout.activity_binding_mobile);
        // initView must run after setContentView, since its findViewById calls need the inflated
        // layout.
        initView();
    }

    private void getData(){
        userId = getIntent().getStringExtra("USER_ID");
    }

    /**
     * The toolbar's back button only delegates to onBackPressed.
     */
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("绑定手机号");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(){
        phoneNumEt = (EditText) findViewById(R.id.et_register_phone_number);
        verificationCodeEt = (EditText) findViewById(R.id.et_register_verification_code);

        bindingBtn = (Button) findViewById(R.id.btn_binding);
        authCodeTv = (TextView) findViewById(R.id.request_auth_code_view);

        bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so one press does not send several bind requests.
                if(!CommonUtils.isFastDoubleClick()){
                    binding();
                }
            }
        });

        // Looks up the same view already held in authCodeTv.
        findViewById(R.id.request_auth_code_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    String phoneNum = phoneNumEt.getText().toString();
                    // Only emptiness is checked here; any non-empty text is sent as the phone
                    // number.
                    if (TextUtils.isEmpty(phoneNum)) {
                        Toaster.toast("请输入手机号");
                    } else {
                        getValidationCode(phoneNum);
                    }
                }
            }
        });
    }

    // 获取手机验证码
    private void getValidationCode(String mobilePhone) {
        GetValidationCode getValidationCode = new GetValidationCode(mobilePhone);
        // The countdown starts only after the server accepts the request; on error a network toast
        // is shown and the code view stays tappable.
        HttpEngine.boss(mActivity, getValidationCode, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                showCounter();
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                Toaster.toast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Checks run in order (phone, then code, then userId) and each failure shows one toast and
     * sends nothing.
     */
    private void binding(){
        final String phoneNum = phoneNumEt.getText().toString();

        if( TextUtils.isEmpty(phoneNum)){
            Toaster.toast("请输入手机号");
        }else{
            String verificationCode = verificationCodeEt.getText().toString();

            if( TextUtils.isEmpty(verificationCode)){
                Toaster.toast("请输入验证码");
            }else {

                if( Strings.isNullOrEmpty(userId)) {
                    Toaster.toast("绑定失败");
                    return;
                }

                // Stays empty for any login type other than the two matched below.
                String busi = "";

                int loginType = Prefs.with(mActivity).readInt("loginType");

                if (loginType == PrefsConstants.PREFS_LOGIN_TYPE_TAOBAO){
                    busi = "taobao";
                }else if(loginType == PrefsConstants.PREFS_LOGIN_TYPE_ZHIFUBAO){
                    busi = "alipay";
                }

                // Shows the loading view only if it is not already up, so a second bind does not
                // stack another one.
                if( !LoadViewUtils.isShowing()) {
                    LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
                }
                UserLoginForThirdBinging userLoginForThirdBinging = new UserLoginForThirdBinging(userId, busi, phoneNum, verificationCode);
                HttpEngine.boss(mActivity, userLoginForThirdBinging, new JsonBossCallback<String>() {
                    @Override
                    public void onSuccess(String ret, Call call, Response response) {
                        LoadViewUtils.dismiss();

                        // The parsed server envelope from JsonBossCallback; when it is null
                        // nothing further happens, and the loading view has already been dismissed
                        // above.
                        BossResponse bossResponse = getBossResponse();
                        if( bossResponse != null) {

                            // AUTH204 is compared ignoring case, while AUTH001 below must match
                            // exactly.
                            if ("AUTH204".equalsIgnoreCase(bossResponse.getReCode())) {
                                Intent intent = new Intent(mActivity, RegisterForThirdActivity.class);
                                intent.putExtra("USER_ID", userId);
                                intent.putExtra("PHONE_NUM", phoneNum);
                                startActivity(intent);

                                // Finishing here means back navigation from the registration
                                // screen does not return to this one.
                                finish();

                            } else {
                                if ("AUTH001".equals(bossResponse.getReCode())) {
                                    // The reply's context string is parsed as JSON into
                                    // LoginInData; the alias is stored under both "userName" and
                                    // "user_alias".
                                    LoginInData loginInData = Convert.fromJson(bossResponse.getContext(), LoginInData.class);
                                    Prefs.with(mActivity).write("mobileNum", loginInData.getMobilePhone());
                                    Prefs.with(mActivity).write("user_code", loginInData.getUserCode());
                                    Prefs.with(mActivity).write("userName", loginInData.getUserAlias());
                                    Prefs.with(mActivity).write("user_alias", loginInData.getUserAlias());

                                    Prefs.with(mActivity).write("user_image_id", loginInData.getImageId());

                                    Prefs.with(mActivity).write("strUserType", loginInData.getStrUserType());

                                    Prefs.with(mActivity).write("cardNumber", loginInData.getCardNumber());
                                    Prefs.with(mActivity).write("CardType", loginInData.getCardType());

                                    // These calls run asynchronously and independently;
                                    // updateUserCode and addUserActive read the "user_code"
                                    // written above, so the Prefs writes must come first.
                                    postUserAuth(loginInData.getMobilePhone(), loginInData.getUserCode());
                                    updateUserCode(mActivity);
                                    // 登录成功
                                    LoginActivity.isShown = false;
                                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.isLoactionKing88FromLogin);
                                    addUserActive(Project.getInstance().getProjectId());

                                } else {
                                    // For any other code the server's context text is shown as the
                                    // message and the user stays on this screen.
                                    Toaster.toast(bossResponse.getContext());
                                    LoadViewUtils.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super.onError keeps the base callback's own error handling before the
                        // loading view is closed.
                        super.onError(call, response, e);
                        LoadViewUtils.dismiss();
                    }
                });

            }
        }
    }

    // Cid回传
    private void updateUserCode(Context context) {
        // Missing values fall back to an empty cid and the default user code "USERCODE0001"; rid
        // comes from DeviceUtils.
        String cid = Prefs.with(context).read("cid", "");
        String userCode = Prefs.with(context).read("user_code", "USERCODE0001");
        String rid = DeviceUtils.getUniquePsuedoID();
        SendClientIdItem item = new SendClientIdItem(userCode, cid, rid);
        // Logged at error level so the cid, rid and user code sent are visible in the logs.
        Logger.error(TAG, "更新CID ： " + cid + ", RID : " + rid + ", USERCODE : " + userCode);
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                // The outcome is only logged; a failed upload does not affect the login flow.
                Logger.error(TAG, "更新成功");
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                Logger.error(TAG, "更新失败");
            }
        });
    }

    /**
     * 获取票据
     */
    private void postUserAuth(String accountNo, String userCode) {
        // Called with the mobile phone as accountNo and the user code from the bind reply.
        UserAuth userReq = new UserAuth(accountNo, userCode);
        HttpEngine.invoke(this, userReq, new MyJsonCallback() {
            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast("获取ticket出错");
                LoadViewUtils.dismiss();
            }

            @Override
            public void onSuccess(MyResponse ret, Call call, okhttp3.Response response) {
                // Code 0 means success: the ticket is stored, RESULT_OK is returned to the caller
                // and the screen closes; any other code shows the server error and leaves the
                // screen open.
                if (ret.getCode() == 0) {
                    String ticket = ret.getTicket();
                    Prefs.with(mActivity).write("ticket", ticket);
                    Toaster.toast("登录成功");

                    setResult(RESULT_OK);
                    finish();

                } else {
                    Toaster.toast(ret.getError());
                }
                // Reached in both branches, so the loading view never outlives the ticket reply.
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * Reports activity for the current project only when a user code is stored; the reply is
     * ignored.
     */
    private void addUserActive(String projectId) {


        String userCode = Prefs.with(BindingMobileActivity.this)
                .read("user_code");
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        AddUserActive item = new AddUserActive(userCode, projectId);
        HttpEngine.boss(BindingMobileActivity.this, item, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String ret, Call call, Response response) {

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 短信验证倒计时
     */
    private void showCounter() {
        // Runs 60,000 ms in 1,000 ms ticks; each tick disables the code view and shows the whole
        // seconds left, so 59,999 ms shows as 59 because integer division drops the fraction.
        CountDownTimer countDownTimer = new CountDownTimer(1*60*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                authCodeTv.setEnabled(false);
                authCodeTv.setText(millisUntilFinished / 1000 + "秒后可重发");
                authCodeTv.setTextColor(Color.parseColor("#8C000000"));

            }

            // Re-enables the view and restores its label and colour so another code can be
            // requested.
            public void onFinish() {
                authCodeTv.setEnabled(true);
                authCodeTv.setText("发送验证码");
                authCodeTv.setTextColor(getResources().getColor(R.color.btn_send_verification_code_selector));

            }
        };
        countDownTimer.start();
    }
}
