package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.mm.ecommerce.requestItem.ServiceSendFeedback;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈: the user's feedback and a way to reach them, sent to the backend; the screen closes
 * once it is taken.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText descriptionEt;
    private EditText contactEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        descriptionEt = (EditText) findViewById(R.id.feedback_description_et);
        contactEt = (EditText) findViewById(R.id.feedback_contact_et);
        contactEt.setText(Prefs.with(this).read("mobileNum", ""));
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("意见反馈");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonToolbar.setRightText("提交");
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String description = descriptionEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            Toaster.toast("请填写反馈内容");
            return;
        }
        ServiceSendFeedback feedback = new ServiceSendFeedback(Prefs.with(this).read("user_code", ""), description,
                contactEt.getText().toString().trim());
        HttpEngine.boss(this, feedback, new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = getBossResponse();
                if (bossResponse.isSuccess()) {
                    Toaster.toast("感谢您的反馈");
                    finish();
                } else {
                    Toaster.toast(bossResponse.getContext());
                }
            }
        });
    }
}
