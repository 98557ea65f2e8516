package cn.mm.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.AttentionActivity;
import cn.mm.ecommerce.requestItem.CancelAttention;
import cn.mm.ecommerce.requestItem.CancelJoin;
import cn.mm.ecommerce.requestItem.JoinActivityItem;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动详情: one activity (the "Activities" extra): its picture, name, how many joined and the
 * time left; the user joins or leaves it and follows or unfollows it (a logged-out user is sent to
 * log in first).
 */
public class ActivitiesDetailActivity extends BaseActivity {
    private Activity mActivity;
    private TextView joinCountView;
    private Button joinBtn;
    private Button attentionBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_detail);
        mActivity = (Activity) getIntent().getSerializableExtra("Activities");
        joinCountView = (TextView) findViewById(R.id.activity_join_count_view);
        joinBtn = (Button) findViewById(R.id.activity_join_btn);
        attentionBtn = (Button) findViewById(R.id.activity_attention_btn);
        if (mActivity == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.activity_name_view)).setText(mActivity.getName());
        ((TextView) findViewById(R.id.activity_time_view)).setText(mActivity.getHasTime() > 0
                ? "剩余" + DateTimeUtility.getDurationBreakdown(mActivity.getHasTime()) : "已结束");
        GlideUtils.loadBossImage(this, mActivity.getImageId(), (ImageView) findViewById(R.id.activity_image_view));
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean join = mActivity.getJoinStatus() == 0;
                send(join ? new JoinActivityItem(mActivity.getActivityId()) : new CancelJoin(mActivity.getActivityId()),
                        new Runnable() {
                            @Override
                            public void run() {
                                mActivity.setJoinStatus(join ? 1 : 0);
                                mActivity.setJoinCount(mActivity.getJoinCount() + (join ? 1 : -1));
                                showState();
                            }
                        });
            }
        });
        attentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean follow = mActivity.getAttentionStatus() == 0;
                send(follow ? new AttentionActivity(mActivity.getActivityId()) : new CancelAttention(mActivity.getActivityId()),
                        new Runnable() {
                            @Override
                            public void run() {
                                mActivity.setAttentionStatus(follow ? 1 : 0);
                                showState();
                            }
                        });
            }
        });
        showState();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("活动详情");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showState() {
        joinCountView.setText(mActivity.getJoinCount() + "人参与");
        joinBtn.setText(mActivity.getJoinStatus() == 0 ? "立即参与" : "取消参与");
        attentionBtn.setText(mActivity.getAttentionStatus() == 0 ? "关注" : "已关注");
    }

    /** Sends the join/follow change; on success applies it to the screen. */
    private void send(HttpInvokeItem item, final Runnable onSuccess) {
        if (TextUtils.isEmpty(Prefs.with(this).read("ticket"))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BossResponse bossResponse = Convert.fromBoss(s);
                if (bossResponse.isSuccess()) {
                    onSuccess.run();
                } else {
                    Toaster.toast(bossResponse.getContext());
                }
            }
        });
    }
}
