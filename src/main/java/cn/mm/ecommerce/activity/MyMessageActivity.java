/*
 * Shows the current user's messages in a list with dividers. On creation it first sends a request
 * to mark the user's messages as read, and then requests the message list. Both calls need a
 * stored user code. Without one, nothing is sent and the empty-state view is shown. Cached and
 * network replies are handled the same way: a non-empty list fills the adapter and hides the empty
 * view, while an empty reply or an error shows the empty view.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mm.ecommerce.adapter.MessagesListAdapter;
import cn.mm.ecommerce.datamodel.Message;
import cn.mm.ecommerce.requestItem.GetMessageForUserItem;
import cn.mm.ecommerce.requestItem.UpdateMsgReadStatus;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的消息
 */

public class MyMessageActivity extends BaseActivity {

    private Activity mActivity;
    private RecyclerView messagesRv;

    /**
     * Empty-state view, shown when there is no user code, the reply has no messages, or the
     * request fails.
     */
    private View noDateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_my_messages);

        noDateView = findViewById(R.id.tv_no_date_view);
        messagesRv = (RecyclerView) findViewById(R.id.lv_messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messagesRv.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.colorResId(R.color.grey_line_bg);
        builder.size(1);
        messagesRv.addItemDecoration(builder.build());
        adapter = new MessagesListAdapter(mActivity);
        messagesRv.setAdapter(adapter);
        updateMsgReadStatus();
        getData();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar t = (CommonToolbar) toolbar;
        t.setTitle("我的消息");
        t.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Created in onCreate before any request is sent, so the callbacks in getData always find it
     * set.
     */
    private MessagesListAdapter adapter;

    /**
     * Marks the user's messages as read on the server. The reply and any error are ignored, so
     * this screen does not change if the call fails.
     */
    private void updateMsgReadStatus() {
        String userCode = Prefs.with(mActivity).read("user_code");
        if (!Strings.isNullOrEmpty(userCode)) {
            final UpdateMsgReadStatus updateMsgReadStatus = new UpdateMsgReadStatus(userCode);
            HttpEngine.boss(mActivity, updateMsgReadStatus, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        }
    }

    private void getData() {
        String userCode = Prefs.with(mActivity).read("user_code");
        if (!Strings.isNullOrEmpty(userCode)) {
            GetMessageForUserItem item = new GetMessageForUserItem(userCode);
            HttpEngine.boss(mActivity, item, new JsonBossCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> response, Call call, Response response2) {
                    // When the list is empty the adapter is not cleared, so any rows already bound
                    // stay under the empty-state view.
                    if (ObjectUtils.isNotEmpty(response)) {
                        noDateView.setVisibility(View.GONE);
                        adapter.setData(response);
                        adapter.notifyDataSetChanged();
                    } else {
                        noDateView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    noDateView.setVisibility(View.VISIBLE);
                    Toaster.toast("获取消息失败");
                }

                @Override
                public void onCacheSuccess(List<Message> response, Call call) {
                    super.onCacheSuccess(response, call);
                    if (ObjectUtils.isNotEmpty(response)) {
                        noDateView.setVisibility(View.GONE);
                        adapter.setData(response);
                        adapter.notifyDataSetChanged();
                    } else {
                        noDateView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            noDateView.setVisibility(View.VISIBLE);
        }


    }

}
