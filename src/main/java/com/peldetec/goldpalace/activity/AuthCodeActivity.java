/*
 * Checks an authorization code typed by the user against the mobile number stored in Prefs under
 * "mobileNum" by sending it to the server. On the reply code "LOCK500" the screen reports
 * RESULT_OK and closes.
 */
package com.peldetec.goldpalace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.lzy.okgo.callback.StringCallback;
import com.peldetec.goldpalace.invokeItem.CheckAuthCode;

import okhttp3.Call;
import okhttp3.Response;

public class AuthCodeActivity extends BaseActivity {
    private EditText authCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_auth_code_activity);
        authCodeEt = (EditText) findViewById(R.id.send_phone_num_view);
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAuthCode();
            }
        });
    }


    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("授权码认证");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void postAuthCode() {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        // The code comes from the input view as typed, and an empty value is sent as well.
        String authCode = authCodeEt.getText().toString();
        String mobile = Prefs.with(this).read("mobileNum");
        CheckAuthCode item = new CheckAuthCode(mobile, authCode);
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse update = Convert.fromBoss(s);
                // Only "LOCK500" counts as success. Any other code just hides the loading view and
                // shows no message, so the user stays on the screen.
                if ("LOCK500".equals(update.getReCode())) {
                    Toaster.toast("验证成功");
                    setResult(RESULT_OK);
                    finish();
                }
                LoadViewUtils.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_error);
            }
        });
    }
}
