/*
 * Lets a user arriving from a third-party sign-in set a login password: phone number and user ID
 * come in as intent extras, and only the password is typed. register() sends them with a channel
 * name taken from the stored login type, and a success code leads to loginIn with the same
 * credentials. Login success stores profile fields in Prefs, then fires the ticket request, the
 * client-id update, a notification and the user-active report in that order. The ticket callback
 * finishes the screen with RESULT_OK.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.login.datamodel.LoginInData;
import cn.mm.ecommerce.login.datamodel.RegisterItem;
import cn.mm.ecommerce.login.invokeitem.LoginIn;
import cn.mm.ecommerce.login.invokeitem.RegisterForThird;
import cn.mm.ecommerce.login.invokeitem.SendClientIdItem;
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

public class RegisterForThirdActivity extends BaseActivity {

    private EditText passwordEt;

    private Activity mActivity;
    private RegisterItem registerItem;
    /**
     * Logging tag, taken from the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Set only from the intent in getData; it is null when the extra is absent, which
     * generateRegisterItem treats as failure.
     */
    private String phoneNum;
    private Button registerBtn;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Runs before initView, so phoneNum and userId are set before any click can reach
        // generateRegisterItem.
        getData();
        setContentView(R.layout.activity_for_third_register);
        initView();
    }

    private void getData() {
        phoneNum = getIntent().getStringExtra("PHONE_NUM");
        userId = getIntent().getStringExtra("USER_ID");
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("设置登录密码");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        passwordEt = (EditText) findViewById(R.id.et_register_password);
        registerBtn = (Button) findViewById(R.id.btn_register);
        //消费密码框的编辑器动作
        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action on the password field, so the
                // keyboard action key triggers nothing further.
                return true;
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps judged too quick by CommonUtils.isFastDoubleClick are ignored, limiting
                // duplicate requests.
                if (!CommonUtils.isFastDoubleClick()) {
                    registerItem = generateRegisterItem();
                    if (registerItem != null) {
                        register();
                    }
                }

            }
        });
    }


    private void register() {
        if (registerItem != null) {
            LoadViewUtils.show(this, R.string.register_loading);
            // The channel name defaults to empty. Only the Taobao and Alipay values stored under
            // "loginType" map to "taobao" and "alipay"; any other value sends "".
            String busi = "";
            int loginType = Prefs.with(mActivity).readInt("loginType");
            if (loginType == PrefsConstants.PREFS_LOGIN_TYPE_TAOBAO)
                busi = "taobao";
            else if (loginType == PrefsConstants.PREFS_LOGIN_TYPE_ZHIFUBAO) busi = "alipay";
            RegisterForThird item = new RegisterForThird(registerItem, busi);
            HttpEngine.boss(mActivity, item, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // Closed before branching so that loginIn can show its own loading view.
                    LoadViewUtils.dismiss();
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
     * Same login as the plain sign-up screen, but success stores more profile fields and starts
     * four follow-ups that do not wait for one another. On failure the server text is shown and
     * the loading view is closed.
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
                    Prefs.with(RegisterForThirdActivity.this).write("mobileNum", phone);
                    LoginInData loginInData = Convert.fromJson(bossResponse.getContext(), LoginInData.class);
                    // Later steps read these keys back: updateUserCode and addUserActive both use
                    // "user_code".
                    Prefs.with(mActivity).write("user_code", loginInData.getUserCode());
                    Prefs.with(mActivity).write("userName", loginInData.getUserAlias());
                    Prefs.with(mActivity).write("user_alias", loginInData.getUserAlias());
                    Prefs.with(mActivity).write("user_image_id", loginInData.getImageId());
                    Prefs.with(mActivity).write("strUserType", loginInData.getStrUserType());
                    Prefs.with(mActivity).write("cardNumber", loginInData.getCardNumber());
                    Prefs.with(mActivity).write("CardType", loginInData.getCardType());
                    //获取ticket
                    postUserAuth(loginInData.getMobilePhone(), loginInData.getUserCode());
                    // Must stay after the Prefs writes above, since it reads "user_code" and would
                    // otherwise send a stale value or the fallback.
                    updateUserCode(mActivity);
                    LoginActivity.isShown = false;
                    // Tells observers registered with NotificationCenter under this name that a
                    // login has happened.
                    NotificationCenter.getInstance().postNotificationName(NotificationCenter.isLoactionKing88FromLogin);
                    // Also reads the user code just written; the report is skipped if that value
                    // is empty.
                    addUserActive(Project.getInstance().getProjectId());
                } else {
                    Toaster.toast(bossResponse.getContext());
                    LoadViewUtils.dismiss();
                }
            }
        });
    }

    private void postUserAuth(String userName, String userCode) {
        UserAuth userAuth = new UserAuth(userName, userCode);
        HttpEngine.invoke(this, userAuth, new MyJsonCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast("获取ticket出错");
                LoadViewUtils.dismiss();
            }

            // Code 0 stores the ticket, returns RESULT_OK and finishes. In both branches the
            // loading view, still open from loginIn, is closed.
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (myResponse.getCode() == 0) {
                    String ticket = myResponse.getTicket();
                    Prefs.with(RegisterForThirdActivity.this).write("ticket", ticket);
                    Toaster.toast("登录成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toaster.toast(myResponse.getError());
                }
                LoadViewUtils.dismiss();
            }
        });
    }

    /**
     * Phone and user ID come from the intent, and a missing one shows the same generic failure
     * toast, because the user cannot supply them on this screen. A blank password gets its own
     * prompt and null is returned.
     */
    private RegisterItem generateRegisterItem() {
        RegisterItem registerItem = new RegisterItem();
        if (TextUtils.isEmpty(phoneNum)) {
            Toaster.toast("注册失败");
            return null;
        }

        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toaster.toast("请输入密码");
            return null;
        }
        if (Strings.isNullOrEmpty(userId)) {
            Toaster.toast("注册失败");
            return null;
        }
        registerItem.setMobilePhone(phoneNum);
        registerItem.setUserPwd(password);
        registerItem.setUserId(userId);
        return registerItem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the stored cid (empty if absent), the user code and the device id to the server. The
     * outcome is only logged, so a failure does not affect login.
     */
    private void updateUserCode(Context context) {

        String cid = Prefs.with(context).read("cid", "");
        // When no user code is stored, the fixed fallback value is sent instead.
        String userCode = Prefs.with(context).read("user_code", "USERCODE0001");
        String rid = DeviceUtils.getUniquePsuedoID();
        SendClientIdItem item = new SendClientIdItem(userCode, cid, rid);

        Logger.error(TAG, "更新CID ： " + cid + ", RID : " + rid + ", USERCODE : " + userCode);
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.error(TAG, "更新成功");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.error(TAG, "更新失败");
            }
        });
    }

    /**
     * Reports the user as active for projectId when a user code is stored; the empty success
     * handler means the reply is ignored here.
     */
    private void addUserActive(String projectId) {
        String userCode = Prefs.with(this).read("user_code");

        if (!TextUtils.isEmpty(userCode)) {
            AddUserActive addUserActive = new AddUserActive(userCode, projectId);
            HttpEngine.boss(this, addUserActive, new JsonBossCallback<String>() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                }
            });
        }
    }
}
