/*
 * Lets the user edit one text field of a user profile and save it to the server. The caller
 * supplies a parcelable UserInfo under "data", the field's display title under "title" and the
 * current value under "info". Saving compares the title with string resources to pick the field to
 * validate and set. It then stamps the update time and sends the whole model. A success reply
 * returns the title and the trimmed text to the caller as the activity result.
 */
package cn.mm.ecommerce.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.ecommerce.login.invokeitem.ModifyUserInfo;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.utils.RegExpValidatorUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.okgo.callback.StringCallback;

import java.util.Date;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Edit screen for one profile field. Its title decides which UserInfo property the typed text
 * replaces.
 */
public class ModifyProfileActivity extends BaseActivity {
    private Activity activity;
    private EditText infoEditText;
    private String title;
    /**
     * Profile model received from the caller. It is changed in place and sent whole to the server
     * on save.
     */
    private UserInfo info;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_profile);
        activity = this;
        initView();
        // Runs after initView, because the edit text must already be found before the bundle value
        // is put into it.
        getBundleData();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("修改资料");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonToolbar.setRightText("保存");
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserInfo();
            }
        });

    }

    private void initView() {
        infoEditText = (EditText) findViewById(R.id.et_info);
    }

    private void getBundleData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            info = bundle.getParcelable("data");
            title = bundle.getString("title");
            // This local shadows the UserInfo field and holds only the field's current text.
            String info = bundle.getString("info");
            if (!TextUtils.isEmpty(info)) {
                infoEditText.setText(info);
                // Moves the cursor to the length of the trimmed text, which is the end when the
                // value has no surrounding whitespace.
                infoEditText.setSelection(infoEditText.getText().toString().trim().length());
            }
        }
    }

    /**
     * Fills in the user code from preferences, then the field matching the title. User name and
     * real name must pass checkUser. Email must be non-empty and pass isEmail. Signature and label
     * are taken as typed. A failed check shows a toast and returns before any request is made. A
     * title that matches none of the branches changes no field, but the model is still sent.
     */
    private void updateUserInfo() {
        String useCode = Prefs.with(this).read("user_code");
        info.setUserCode(useCode);
        if (title.toString().equals(getResources().getString(R.string.text_user_name))) {

            if (!RegExpValidatorUtils.checkUser(infoEditText.getText().toString().trim())) {
                Toaster.toast(R.string.modify_user_alias_error);
                return;
            }
            info.setUserAlias(infoEditText.getText().toString().trim());
        } else if (title.toString().equals(getResources().getString(R.string.text_name))) {
            if (!RegExpValidatorUtils.checkUser(infoEditText.getText().toString().trim())) {
                Toaster.toast(R.string.modify_user_alias_error);
                return;
            }
            info.setRealName(infoEditText.getText().toString().trim());
        } else if (title.toString().equals(getResources().getString(R.string.text_signature))) {
            info.setSign(infoEditText.getText().toString().trim());
        }  else if (title.toString().equals(getResources().getString(R.string.text_mailbox))) {
            if (TextUtils.isEmpty(infoEditText.getText().toString().trim())) {
                Toaster.toast(R.string.hint_input_email);
                return;
            } else if (!RegExpValidatorUtils.isEmail(infoEditText.getText().toString().trim())) {
                Toaster.toast(R.string.email_invaild);
                return;
            }
            info.setEmail(infoEditText.getText().toString().trim());
        }else if (title.toString().equals(getResources().getString(R.string.text_label))) {
            info.setHobby(infoEditText.getText().toString().trim());
        }
        // Update date is the current time in epoch milliseconds as a decimal string. For example,
        // 1000 ms after the epoch gives "1000".
        info.setUpdateDate(String.valueOf(DateTimeUtility.convertDateToCalendar(new Date()).getTimeInMillis()));

        LoadViewUtils.show(this, R.string.uploading_pic);

        // Unlike the calls in MyProfileActivity, this request passes the stored "cid" preference,
        // or an empty string if none is stored.
        ModifyUserInfo modifyUserInfo = new ModifyUserInfo(info, Prefs.with(activity).read("cid", ""));
        HttpEngine.boss(this, modifyUserInfo, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response responses) {
                BossResponse response = Convert.fromJson(s, BossResponse.class);
                // Only the AUTH400 reply code counts as a saved edit and closes the screen. Any
                // other code shows the reply's context text and stays open.
                if ("AUTH400".equals(response.getReCode())) {
                    back();
                } else {
                    Toaster.toast(response.getContext());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast("更换失败");
            }
        });
    }

    /**
     * Returns RESULT_OK with keys "title" and "data". MyProfileActivity reads these keys to update
     * its user name label.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("title", title.toString());
        intent.putExtra("data", infoEditText.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
