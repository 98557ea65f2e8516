/*
 * Runs the sign-in screen, with three routes: phone and password through LoginIn, Taobao through
 * the user id found in the AlibcLogin session, and Alipay through a server-signed auth string that
 * AuthTask handles on a worker thread before mHandler takes the result. Both third-party routes
 * send the user id as UserLoginForThird; reply code AUTH1007 opens BindingMobileActivity, and
 * AUTH001 stores the profile in Prefs. Each successful login then calls postUserAuth,
 * updateUserCode, the login notification and addUserActive. postUserAuth is the step that stores
 * the ticket and closes the screen with RESULT_OK. The "loginType" preference records which route
 * the user tapped.
 */
package cn.mm.ecommerce.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.mm.ecommerce.alipay.utils.AuthResult;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.login.datamodel.LoginInData;
import cn.mm.ecommerce.login.invokeitem.AuthSignByAlipay;
import cn.mm.ecommerce.login.invokeitem.LoginIn;
import cn.mm.ecommerce.login.invokeitem.SendClientIdItem;
import cn.mm.ecommerce.login.invokeitem.UserLoginForThird;
import cn.mm.ecommerce.requestItem.AddUserActive;
import cn.mm.ecommerce.requestItem.UserAuth;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.utils.PrefsConstants;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.config.Project;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.log.Logger;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.widget.CleanableEditText;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alipay.sdk.app.AuthTask;
import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag that links the message sent from the Alipay worker thread to the matching case in
     * mHandler; sender and switch only need to agree on it.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Static, so it is shared by every instance; this class only writes false to it, after each
     * successful login.
     */
    public static boolean isShown = false;


    private Activity mActivity;
    private CleanableEditText userNameEt, passwordEt;

    private TextView loginBtn, registerTV;
    private String TAG = getClass().getSimpleName();


    /**
     * A Handler built with no Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage can show toasts and start activities after the background AuthTask
     * returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                    String resultStatus = authResult.getResultStatus();
                    
                    // The flow goes on only when the status is "9000" and the result code is
                    // "200"; any other pair shows the failure toast and clears the loading view.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        //获取userId进行登录验证
                        final String userId = authResult.getUserId();
                        if (!Strings.isNullOrEmpty(userId)) {
                            // Built exactly as in initTaobaoLogin, with the same "taobao" tag, so
                            // both third-party routes share the reply handling below.
                            UserLoginForThird userLoginForThird = new UserLoginForThird(userId, "taobao");

                            HttpEngine.boss(mActivity, userLoginForThird, new JsonBossCallback<String>() {
                                @Override
                                public void onSuccess(String content, Call call, Response response) {
                                    // Dismissed before branching so the spinner also goes away
                                    // when the reply code matches neither branch.
                                    LoadViewUtils.dismiss();
                                    // Parsed by the JsonBossCallback base; when it is null nothing
                                    // further happens.
                                    BossResponse bossResponse = getBossResponse();
                                    if (bossResponse != null) {
                                        if ("AUTH1007".equals(bossResponse.getReCode())) {
                                            //绑定手机
                                            Intent intent = new Intent(mActivity, BindingMobileActivity.class);
                                            // The third-party id is handed on so the binding
                                            // screen can link it to a phone; finish removes the
                                            // login screen from the back stack.
                                            intent.putExtra("USER_ID", userId);
                                            startActivity(intent);
                                            finish();
                                        } else if ("AUTH001".equals(bossResponse.getReCode())) {
                                            if ("AUTH001".equals(bossResponse.getReCode())) {
                                                //登录成功
                                                LoginInData loginInData = Convert.fromJson(bossResponse.getContext(), LoginInData.class);
                                                Prefs.with(LoginActivity.this).write("mobileNum", loginInData.getMobilePhone());
                                                Prefs.with(LoginActivity.this).write("user_code", loginInData.getUserCode());
                                                Prefs.with(LoginActivity.this).write("userName", loginInData.getUserAlias());
                                                Prefs.with(LoginActivity.this).write("user_alias", loginInData.getUserAlias());
                                                Prefs.with(LoginActivity.this).write("user_image_id", loginInData.getImageId());
                                                Prefs.with(LoginActivity.this).write("strUserType", loginInData.getStrUserType());
                                                Prefs.with(LoginActivity.this).write("cardNumber", loginInData.getCardNumber());
                                                Prefs.with(LoginActivity.this).write("CardType", loginInData.getCardType());
                                                // 发送cid到服务端
                                                postUserAuth(loginInData.getMobilePhone(), loginInData.getUserCode());
                                                // Reads "user_code" back from Prefs, so it must come
                                                // after the writes above, or it would send a
                                                // previous user's code or the "USERCODE0001"
                                                // default.
                                                updateUserCode(mActivity);

                                                // Listeners registered for this notification name
                                                // learn that a login completed.
                                                isShown = false;
                                                NotificationCenter.getInstance().postNotificationName(
                                                        NotificationCenter.isLoactionKing88FromLogin);
                                                //记录用户使用
                                                String projectId = Project.getInstance().getProjectId();
                                                // addUserActive also reads "user_code" from Prefs
                                                // and skips the request when it is empty, so it
                                                // relies on the same ordering.
                                                addUserActive(projectId);
                                            } else {
                                                Toaster.toast(bossResponse.getContext());
                                                LoadViewUtils.dismiss();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    // Network failure only clears the spinner here; the base class
                                    // handles anything further.
                                    LoadViewUtils.dismiss();
                                }
                            });
                        }

                    }else{
                        Toaster.toast("授权失败");
                        LoadViewUtils.dismiss();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous callbacks below can use the activity as a Context without writing
        // LoginActivity.this.
        mActivity = this;
        setContentView(R.layout.activity_login_another_version);
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        // The cast assumes the base activity supplies a CommonToolbar.
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("登录");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        registerTV = (TextView) findViewById(R.id.new_user);
        registerTV.setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        loginBtn = (TextView) findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        userNameEt = (CleanableEditText) findViewById(R.id.phone);
        passwordEt = (CleanableEditText) findViewById(R.id.password);

        // Prefills the last stored phone and moves focus to the password so the user only has to
        // type that.
        String phoneNum = Prefs.with(LoginActivity.this).read("mobileNum");
        if (!TextUtils.isEmpty(phoneNum)) {
            userNameEt.setText(phoneNum);
            passwordEt.requestFocus();
            passwordEt.setSelection(0);
        }

        // Added after the prefill above, so setting the saved phone does not trigger the clearing
        // below.
        userNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that changes the length clears the password: typing one digit gives
                // before 0, count 1; deleting one gives before 1, count 0. A same-length
                // replacement leaves it.
                if (before != count) {
                    passwordEt.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPhone = userNameEt.getText().toString();
                // Also clears the password whenever the phone field ends up empty.
                if (TextUtils.isEmpty(newPhone)) {
                    passwordEt.setText("");
                }
            }
        });

        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // A hardware Enter produces ACTION_DOWN then ACTION_UP; consuming the up without
                // acting means one press logs in once, while IME actions arrive with a null event
                // and log in directly.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                goWithLogin();
                return true;
            }
        });

        findViewById(R.id.iv_login_taobao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard stops a second third-party flow from starting; loginType
                // is stored before the flow begins.
                if (!CommonUtils.isFastDoubleClick()) {
                    Prefs.with(mActivity).writeInt("loginType", PrefsConstants.PREFS_LOGIN_TYPE_TAOBAO);
                    initTaobaoLogin();
                }
            }
        });


        findViewById(R.id.iv_login_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    Prefs.with(mActivity).writeInt("loginType", PrefsConstants.PREFS_LOGIN_TYPE_ZHIFUBAO);
                    initAliLogin();
                }
            }
        });
    }

    /**
     * 三方淘宝登录
     */
    private void initTaobaoLogin() {
        // Shown only when not already up, so repeated taps do not stack loading views.
        if (!LoadViewUtils.isShowing()) {
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        }

        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(mActivity, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                Log.i("AlibcLogin", "登录成功");
                Session session = alibcLogin.getSession();
                if (session != null && !Strings.isNullOrEmpty(session.avatarUrl)) {
                    String url = session.avatarUrl;
                    Uri uri = Uri.parse(url);
                    // The user id comes from the "userId" query parameter of the session's avatar
                    // URL; an avatar URL ending in "?userId=123" gives "123".
                    final String userId = uri.getQueryParameter("userId");
                    if (!Strings.isNullOrEmpty(userId)) {
                        UserLoginForThird userLoginForThird = new UserLoginForThird(userId, "taobao");
                        HttpEngine.boss(mActivity, userLoginForThird, new JsonBossCallback<String>() {
                            @Override
                            public void onSuccess(String content, Call call, Response response) {
                                LoadViewUtils.dismiss();
                                BossResponse bossResponse = getBossResponse();
                                if (bossResponse != null) {
                                    if ("AUTH1007".equals(bossResponse.getReCode())) {
                                        //绑定手机
                                        Intent intent = new Intent(mActivity, BindingMobileActivity.class);
                                        intent.putExtra("USER_ID", userId);
                                        startActivity(intent);
                                        finish();
                                    } else if ("AUTH001".equals(bossResponse.getReCode())) {
                                        if ("AUTH001".equals(bossResponse.getReCode())) {
                                            //登录成功
                                            LoginInData loginInData = Convert.fromJson(bossResponse.getContext(), LoginInData.class);
                                            Prefs.with(LoginActivity.this).write("mobileNum", loginInData.getMobilePhone());
                                            Prefs.with(LoginActivity.this).write("user_code", loginInData.getUserCode());
                                            Prefs.with(LoginActivity.this).write("userName", loginInData.getUserAlias());
                                            Prefs.with(LoginActivity.this).write("user_alias", loginInData.getUserAlias());
                                            Prefs.with(LoginActivity.this).write("user_image_id", loginInData.getImageId());
                                            Prefs.with(LoginActivity.this).write("strUserType", loginInData.getStrUserType());
                                            Prefs.with(LoginActivity.this).write("cardNumber", loginInData.getCardNumber());
                                            Prefs.with(LoginActivity.this).write("CardType", loginInData.getCardType());
                                            // 发送cid到服务端
                                            postUserAuth(loginInData.getMobilePhone(), loginInData.getUserCode());
                                            updateUserCode(mActivity);

                                            isShown = false;
                                            NotificationCenter.getInstance().postNotificationName(
                                                    NotificationCenter.isLoactionKing88FromLogin);
                                            //记录用户使用
                                            String projectId = Project.getInstance().getProjectId();
                                            addUserActive(projectId);
                                        } else {
                                            Toaster.toast(bossResponse.getContext());
                                            LoadViewUtils.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LoadViewUtils.dismiss();
                            }
                        });
                        // Skips the failure toast below, which is reached only when the session,
                        // its avatar URL or the userId parameter is missing or empty.
                        return;
                    }
                }
                Toaster.toast("登录失败");
                LoadViewUtils.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("AlibcLogin", "登录失败");
                // The SDK failure only clears the spinner; no toast is shown.
                LoadViewUtils.dismiss();
            }
        });
    }

    private void initAliLogin() {
        if (!LoadViewUtils.isShowing()) {
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        }

        // The server builds and signs the Alipay auth string; the raw response body is passed to
        // AuthTask unchanged.
        AuthSignByAlipay authSignByAlipay = new AuthSignByAlipay();
        HttpEngine.boss(mActivity, authSignByAlipay, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String content, Call call, Response response) {
                if (!TextUtils.isEmpty(content)) {
                    final String authInfo = content;

                    // authV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // returns its result map to the main thread through mHandler with
                    // SDK_AUTH_FLAG.
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(mActivity);
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_AUTH_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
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
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.login) {
            // The login button records the normal login type; the keyboard action on the password
            // field calls goWithLogin without writing it.
            Prefs.with(mActivity).writeInt("loginType", PrefsConstants.PREFS_LOGIN_TYPE_NORMAL);
            goWithLogin();
        } else if (viewId == R.id.new_user) {
            startRegisterActivity();
        } else if (viewId == R.id.forget_password) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            startActivity(intent);
        }
    }

    private void goWithLogin() {
        // Both fields are trimmed; the checks run in order (empty phone, empty password, phone
        // format) and the first failure toasts and returns.
        String phoneNumber = userNameEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            Toaster.toast(R.string.hint_input_phone_number);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toaster.toast(R.string.hint_input_password);
            return;
        }

        if (!RegExpValidatorUtils.IsTelephone(phoneNumber)) {
            Toaster.toast(R.string.hint_input_phone_number_invalid);
            return;
        }

        // Any view's window token serves, so hiding through the phone field works even while the
        // password field has focus.
        hideSoftInout(userNameEt);

        loginIn(this, phoneNumber, password);
    }

    private void startRegisterActivity() {
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent(mActivity, RegisterActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Unlike the third-party routes, this writes "mobileNum" from the typed phone rather than from
     * the reply, and parses BossResponse itself because it uses a plain StringCallback.
     */
    public void loginIn(Activity activity, final String phone, final String password) {
        LoadViewUtils.show(this, R.string.loading_view_login_msg);

        // The device id from DeviceUtils is sent with the credentials; updateUserCode sends the
        // same value as rid.
        LoginIn loginIn = new LoginIn(activity, phone, password, DeviceUtils.getUniquePsuedoID());
        HttpEngine.boss(this, loginIn, new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast("登录失败");
                LoadViewUtils.dismiss();
            }

            @Override
            public void onSuccess(String content, Call call, Response response) {
                BossResponse bossResponse = Convert.fromJson(content, BossResponse.class);

                if ("AUTH001".equals(bossResponse.getReCode())) {
                    Prefs.with(LoginActivity.this).write("mobileNum", phone);

                    LoginInData loginInData = Convert.fromJson(bossResponse.getContext(), LoginInData.class);
                    String userCode = loginInData.getUserCode();
                    Prefs.with(LoginActivity.this).write("user_code", userCode);
                    Prefs.with(LoginActivity.this).write("userName", loginInData.getUserAlias());
                    Prefs.with(LoginActivity.this).write("user_alias", loginInData.getUserAlias());
                    Prefs.with(LoginActivity.this).write("user_image_id", loginInData.getImageId());
                    Prefs.with(LoginActivity.this).write("strUserType", loginInData.getStrUserType());
                    Prefs.with(LoginActivity.this).write("cardNumber", loginInData.getCardNumber());
                    Prefs.with(LoginActivity.this).write("CardType", loginInData.getCardType());
                    // 发送cid到服务端
                    postUserAuth(phone, userCode);
                    updateUserCode(mActivity);

                    isShown = false;
                    NotificationCenter.getInstance().postNotificationName(
                            NotificationCenter.isLoactionKing88FromLogin);
                    //记录用户使用
                    String projectId = Project.getInstance().getProjectId();
                    addUserActive(projectId);
                } else {
                    // On any code other than AUTH001 the reply's context is shown as the error
                    // message.
                    Toaster.toast(bossResponse.getContext());
                    LoadViewUtils.dismiss();
                }
            }
        });
    }


    /**
     * Sends the stored "cid" (empty string if absent), the user code ("USERCODE0001" if absent)
     * and the device id; the outcome is only logged and never affects the login result.
     */
    private void updateUserCode(Context context) {
        String cid = Prefs.with(context).read("cid", "");
        String userCode = Prefs.with(context).read("user_code", "USERCODE0001");
        String rid = DeviceUtils.getUniquePsuedoID();

        SendClientIdItem item = new SendClientIdItem(userCode, cid, rid);
        Logger.error(TAG, "更新CID ： " + cid + ", RID : " + rid + ", USERCODE : " + userCode);
        HttpEngine.boss(LoginActivity.this, item, new StringCallback() {
            @Override
            public void onSuccess(String content, Call call, Response response) {
                Logger.error(TAG, "更新成功");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.error(TAG, "更新失败");
            }
        });
    }

    private void postUserAuth(String userName, String userCode) {
        UserAuth userAuth = new UserAuth(userName, userCode);
        // Uses HttpEngine.invoke with MyJsonCallback, which delivers a parsed MyResponse, unlike
        // the boss calls elsewhere in this class.
        HttpEngine.invoke(this, userAuth, new MyJsonCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast("获取ticket出错");
                LoadViewUtils.dismiss();
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                // Code 0 stores the ticket, sets RESULT_OK for the caller and closes the screen;
                // any other code shows the server error and keeps the screen open. The spinner is
                // cleared in both cases.
                if (myResponse.getCode() == 0) {
                    String ticket = myResponse.getTicket();
                    Prefs.with(LoginActivity.this).write("ticket", ticket);
                    Toaster.toast("登录成功");
                    LoginActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    //登录错误
                    Toaster.toast(myResponse.getError());
                }
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * Flag 0 hides the keyboard with no extra conditions.
     */
    private void hideSoftInout(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Skipped when no user code is stored; the reply is ignored, so failure here never blocks
     * login.
     */
    private void addUserActive(String projectId) {
        String userCode = Prefs.with(LoginActivity.this).read("user_code");
        if (!TextUtils.isEmpty(userCode)) {
            AddUserActive addUserActive = new AddUserActive(userCode, projectId);
            HttpEngine.boss(this, addUserActive, new JsonBossCallback<String>() {
                @Override
                public void onSuccess(String content, Call call, Response response) {

                }
            });
        }
    }
}
