/*
 * Changes the signed-in user's password from the old, new and confirmation fields, sending them
 * with the "user_code" saved at login in a ModifyPassword request. The toolbar's right-hand button
 * and the keyboard action on the confirmation field both call resetPassword. It checks the input
 * locally, then requestModifyPass shows a loading view and closes the screen when the server
 * reports success.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.login.invokeitem.ModifyPassword;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class ModifyPasswordActivity extends BaseActivity {

    private Activity activity;
    private EditText oldPs, newPs, confirmPs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        activity = this;
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle(R.string.modify_password);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right-hand toolbar text acts as the submit button, doing the same as the keyboard
        // action on the last field.
        commonToolbar.setRightText(R.string.ok);
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void initView() {
        oldPs = (EditText) findViewById(R.id.old_password);
        newPs = (EditText) findViewById(R.id.new_password);
        confirmPs = (EditText) findViewById(R.id.confirm_password);
        confirmPs.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the key-up of a hardware Enter so one press submits once; IME actions
                // arrive with a null event and submit.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                resetPassword();
                return true;
            }
        });
    }

    /**
     * Checks run in order (old, new and confirmation not empty, then the new password's format,
     * then a match), and only the first failure is toasted. With new "abc" and confirmation "abd",
     * the format check runs before the mismatch check.
     */
    private void resetPassword() {
        String oldPass = oldPs.getText().toString().trim();
        String newPass = newPs.getText().toString().trim();
        String confirmPass = confirmPs.getText().toString().trim();

        if (TextUtils.isEmpty(oldPass)) {
            Toaster.toast(R.string.prompt_input_old_ps);
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            Toaster.toast(R.string.prompt_input_new_ps);
            return;
        }
        if (TextUtils.isEmpty(confirmPass)) {
            Toaster.toast(R.string.prompt_input_confirm_ps);
            return;
        }

        if (!RegExpValidatorUtils.IsValidPassword(newPass)) {
            Toaster.toast(R.string.prompt_wrong_format_ps);
            return;
        }

        if (!newPass.equals(confirmPass)) {
            Toaster.toast(R.string.prompt_two_ps_inconformity);
            return;
        }

        requestModifyPass(oldPass, newPass);
    }

    private void finishActivity() {
        finish();
    }

    private void requestModifyPass(String oldPassword, String newPassword) {
        LoadViewUtils.show(this, R.string.submitting);

        // The user code comes from Prefs as stored by the login screen.
        ModifyPassword modifyPassword = new ModifyPassword(Prefs.with(this).read("user_code"), oldPassword, newPassword);
        HttpEngine.boss(this, modifyPassword, new StringCallback() {
            @Override
            public void onSuccess(String content, Call call, Response response) {
                BossResponse bossResponse = Convert.fromJson(content, BossResponse.class);
                // Dismissed before reading the result so the spinner clears on both outcomes; a
                // failure shows a fixed message, not the server's text.
                LoadViewUtils.dismiss();
                if (bossResponse.isSuccess()) {
                    Toaster.toast("修改成功");
                    finishActivity();
                } else {
                    Toaster.toast("修改失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network error only clears the spinner and leaves the form filled for another
                // try.
                LoadViewUtils.dismiss();
            }
        });
    }
}
