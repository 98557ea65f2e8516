/*
 * Shows paged property notifications in an XRecyclerView, where pull-to-refresh reloads page one
 * and load-more requests the next page. onCreate and both gestures go through
 * requestCommunityNotifies, which shows a loading view and parses the server's JSON context into
 * CommunityNotify items. mPageNo, pageCount and isLoadMore are shared by the gesture listener and
 * the response callback. isLoadMore decides whether a response replaces or appends the adapter
 * data and which indicator is stopped. Tapping a notification opens WebViewActivity with its URI.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.utils.Toaster;

import com.alibaba.fastjson.JSON;
import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.CommunityNotifyRecyclerAdapter;
import com.peldetec.goldpalace.datamodel.CommunityNotify;
import com.peldetec.goldpalace.fragment.PropertyFragment;
import com.peldetec.goldpalace.invokeItem.GetPropertyNotificationItem;
import com.peldetec.goldpalace.xrecyclerview.XRecyclerView;

import java.util.List;

import milatro.core.BaseApplication;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyNotificationActivity extends BaseActivity {

    private Context mContext;
    private Activity mActivity;
    private NavigationBar mNavigationBar;
    private XRecyclerView recyclerView;
    private CommunityNotifyRecyclerAdapter adapter;
    /**
     * Holds the next page to request, starting at 1. pageCount holds the page total from the last
     * successful response and stays 0 until then.
     */
    private int mPageNo = 1;
    private boolean isLoadMore = false;
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        mActivity = this;
        setHaveToolbar(false);
        setContentView(R.layout.activity_property_notification);
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavigationBar.setTitle("通知");
        mNavigationBar.setDisplayBackButton(true);
        mNavigationBar.setBackButtonImageResource(R.drawable.back_normal);
        mNavigationBar.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        // The adapter reuses PropertyFragment's listener type, and each tap passes the item's URI
        // to WebViewActivity under the extra key url.
        adapter = new CommunityNotifyRecyclerAdapter(new PropertyFragment.OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(CommunityNotify item) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", item.getUri());
                startActivity(intent);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and clears isLoadMore, so the response
                // replaces the adapter data instead of appending to it.
                mPageNo = 1;
                isLoadMore = false;
                requestCommunityNotifies(mPageNo);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Once mPageNo is past pageCount there is nothing left to fetch, so only the
                // load-more indicator is stopped, after a one-second delay. For example, with
                // pageCount 3, pages 1 to 3 load and mPageNo becomes 4, so the next load-more
                // sends no request. Before any successful response pageCount is 0, so load-more
                // requests nothing.
                if (mPageNo > pageCount) {
                    BaseApplication.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    requestCommunityNotifies(mPageNo);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The empty view is inflated once, handed to the recycler view, and also added to the
        // separate empty_container frame, where it starts hidden.
        View empView = View.inflate(mContext, R.layout.layout_empty_view, null);
        TextView emptyTextView = (TextView) empView.findViewById(R.id.empty_view);
        emptyTextView.setText("暂无更多通知");
        recyclerView.setEmptyView(empView);
        FrameLayout container = (FrameLayout) findViewById(R.id.empty_container);
        container.addView(empView);
        empView.setVisibility(View.GONE);

        // The first load behaves as a refresh of page 1.
        isLoadMore = false;
        mPageNo = 1;
        requestCommunityNotifies(mPageNo);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    private void requestCommunityNotifies(int pageNo) {

        LoadViewUtils.show(this, R.string.loading_view_normal_msg);
        // item is final because the callback reads its page count after the response arrives.
        final GetPropertyNotificationItem item = new GetPropertyNotificationItem(pageNo);
        HttpEngine.boss(this, item, new JsonBossCallback<String>() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                BossResponse bossResponse = getBossResponse();
                if (bossResponse.isSuccess()) {
                    String context = bossResponse.getContext();
                    JSONObject jsonObject = JsonUtility.parseJsonObject(context);
                    JSONArray jsonArray = jsonObject.optJSONArray("showPages");
                    pageCount = jsonArray.length();
                    String datas = jsonObject.optString("data");
                    List<CommunityNotify> notifies = null;
                    // A missing or empty data field leaves notifies null, and that null goes to
                    // the adapter as the new or appended page.
                    if (!TextUtils.isEmpty(datas)) {
                        notifies = JSON.parseArray(datas, CommunityNotify.class);
                    }
                    pageCount = item.getPageCount();
                    // isLoadMore is read when the response arrives, so it reflects the latest
                    // gesture, not necessarily the one that sent this request.
                    if (isLoadMore) {
                        adapter.addData(notifies);
                        recyclerView.loadMoreComplete();
                    } else {
                        adapter.setData(notifies);
                        recyclerView.refreshComplete();
                    }
                    // The page counter only advances on a successful response, so a failed
                    // load-more retries the same page. When the server reports no success, the
                    // refresh or load-more indicator is still stopped.
                    mPageNo++;
                } else if (isLoadMore) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                // A failed request dismisses the loading view, shows a network toast and stops
                // whichever indicator matches isLoadMore, leaving the page number as it was.
                super.onError(call, response, ex);
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_disable);
                if (isLoadMore) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
            }
        });
    }
}
