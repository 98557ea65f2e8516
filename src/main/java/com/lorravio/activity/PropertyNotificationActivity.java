/*
 * Shows a paged list of property notifications with pull-to-refresh and opens a tapped item's uri
 * in WebViewActivity. onCreate wires the list and loads page 1. The refresh and load-more
 * callbacks set isLoadMore and call requestCommunityNotifies, whose reply replaces or appends data
 * depending on that flag. mPageNo, isLoadMore and pageCount are shared between the listeners and
 * the network callback, and together they decide which page comes next and when loading stops.
 */
package com.lorravio.activity;

import android.app.Activity;
import android.common.http.HttpEngineCallback;
import android.common.xutlis.toastor.Toaster;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorravio.R;
import com.lorravio.adapter.CommunityNotifyRecyclerAdapter;
import com.lorravio.datamodel.CommunityNotify;
import com.lorravio.fragment.PropertyFragment;
import com.lorravio.invokeitem.GetPropertyNotificationItem;

import java.util.List;

import mm.core.BaseActivity;
import mm.core.config.CollaborationHeart;
import mm.core.widget.LoadViewUtils;
import mm.core.xrecyclerview.XRecyclerView;

public class PropertyNotificationActivity extends BaseActivity {
    private Context mContext;
    private Activity mActivity;
    private XRecyclerView recyclerView;
    private CommunityNotifyRecyclerAdapter adapter;
    /**
     * Next page to request. It starts at 1 and rises by one after each successful reply, so it is
     * 2 once page 1 has loaded. Failures leave it unchanged, so a retry asks for the same page.
     */
    private int mPageNo = 1;
    private boolean isLoadMore = false;
    /**
     * Total page count from the latest reply. It is 0 until the first reply arrives.
     */
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        mActivity = this;

        setContentView(R.layout.activity_property_notification);

        recyclerView = (XRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);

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
                mPageNo = 1;
                isLoadMore = false;
                requestCommunityNotifies(mPageNo);
            }

            @Override
            public void onLoadMore() {

                isLoadMore = true;
                // Once every page has loaded, e.g. pageCount 3 and mPageNo 4, no request is sent.
                // The load-more state is only ended through ApplicationLoader.runOnUIThread, which
                // gets 1000 as its second argument.
                if(mPageNo > pageCount) {
                    ApplicationLoader.runOnUIThread(new Runnable() {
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

        // The empty view is registered with the list, added to empty_container, and starts out
        // GONE.
        View emptyView = View.inflate(mContext, R.layout.layout_empty_view, null);
        TextView emptyButton = (TextView)emptyView.findViewById(R.id.empty_view);
        emptyButton.setText("暂无更多通知");
        recyclerView.setEmptyView(emptyView);
        FrameLayout container = (FrameLayout)findViewById(R.id.empty_container);
        container.addView(emptyView);
        emptyView.setVisibility(View.GONE);

        initActionBar();

        isLoadMore = false;
        mPageNo = 1;
        requestCommunityNotifies(1);
    }

    private void requestCommunityNotifies(int pageNo) {
        LoadViewUtils.show(this, R.string.loading_view_normal_msg);

        GetPropertyNotificationItem getPropertyNotificationItem = new GetPropertyNotificationItem(pageNo);
        CollaborationHeart.getCommunityEngine().invokeAsync(getPropertyNotificationItem, 3, new HttpEngineCallback<GetPropertyNotificationItem>() {
            @Override
            public void handleSuccess(GetPropertyNotificationItem item, boolean isCache) {
                LoadViewUtils.dismiss();
                // isLoadMore is read when the reply arrives, not when the request was sent.
                // Load-more replies append to the list, and other replies replace it and end the
                // refresh state.
                List<CommunityNotify> datas = (List<CommunityNotify>)item.getResultObject();
                pageCount = item.getPageCount();
                if(isLoadMore == true) {
                    adapter.addData(datas);
                    recyclerView.loadMoreComplete();
                } else {
                    adapter.setData(datas);
                    recyclerView.refreshComplete();
                }

                mPageNo++;
            }

            @Override
            public void handleFailure(GetPropertyNotificationItem item, boolean isCache) {
                // On failure the overlay is dismissed too, and the matching refresh or load-more
                // state is ended so the list does not stay in loading state.
                LoadViewUtils.dismiss();
                Toaster.toast(R.string.network_disable);
                if(isLoadMore == true) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
            }
        });

    }

    private void initActionBar() {
        setMyTitle(R.string.property_action_bar_title);
    }
}
