/*
 * Shows the limited-time discount list with two tabs and reloads it from the server whenever the
 * screen resumes or a tab is picked. The selected tab's tag becomes the shared field type.
 * getDiscountCommodity reads type when it builds the request and again when the reply arrives, so
 * a reply for a tab that is no longer selected is dropped. Each accepted reply replaces the
 * adapter's whole list and also hands it the server's time. The toolbar arrow and the hardware
 * back key both leave the screen.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import cn.mm.ecommerce.adapter.LimitedTimeOfferMoreAdapter;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.GetDiscountCommodity;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 限时优惠更多
 */

public class LimitedTimeOffersMoreActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{

    private Activity mActivity;
    private TabLayout mTabLayout;
    private RecyclerView goodsRecylerView;

    private LimitedTimeOfferMoreAdapter mAdapter;
    private List<CommodityInfo> mCommodityInfos;
    /**
     * Request category sent to the server: 0 for the tab tagged 1 and 1 for the tab tagged 2, as
     * set in onTabSelected.
     */
    private int type = 0;
    /**
     * Paging window; neither value is changed in this class, so every request asks for the first
     * 10 items (offset 0, limit 10).
     */
    private int offset = 0;
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_limited_time_offers);

        goodsRecylerView = (RecyclerView) findViewById(R.id.rv_goods_limited_time_offers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecylerView.setLayoutManager(layoutManager);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.color(ContextCompat.getColor(this, R.color.grey_line_bg));
        builder.size(1);
        HorizontalDividerItemDecoration decoration = builder.build();
        goodsRecylerView.addItemDecoration(decoration);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(this);
        // Tags are 1-based and read back as Integer in onTabSelected, so they must stay Integer
        // values or that cast fails.
        TabLayout.Tab tab1 = mTabLayout.newTab().setText("正在进行").setTag(1);
        mTabLayout.addTab(tab1);
        TabLayout.Tab tab2 = mTabLayout.newTab().setText("即将开始").setTag(2);
        mTabLayout.addTab(tab2);

        mAdapter = new LimitedTimeOfferMoreAdapter(mActivity);
        goodsRecylerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDiscountCommodity();
    }



    private void getDiscountCommodity() {
        // Snapshot of type at send time. If the user switches tabs before the reply comes back,
        // for example a request sent with 0 while type is now 1, the comparison in onSuccess drops
        // the stale list.
        final int requestType = type;
        GetDiscountCommodity getDiscountCommodity = new GetDiscountCommodity(offset, limit, type, 0);
        HttpEngine.invoke(this, getDiscountCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (requestType != type) {
                    return;
                }
                Date serverTime = myResponse.getServerTime();
                mCommodityInfos = myResponse.getCommodities();
                // The whole list is replaced, not appended to, which fits the fixed offset of 0.
                mAdapter.setData(mCommodityInfos);
                mAdapter.setServerTime(serverTime);
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("限时优惠");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;

        switch (keyCode) {
            // The back key is handled here rather than passed on, so the custom slide animation
            // runs; returning false for it marks the event as not consumed, while every other key
            // goes to the default handling.
            case KeyEvent.KEYCODE_BACK: {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                flag = false;
                break;
            }
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tag 1 gives type 0 and tag 2 gives type 1; the list is fetched again right away, apart
        // from any onResume reload.
        type = (Integer)tab.getTag() - 1;
        getDiscountCommodity();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
