/*
 * Shows trial goods in a vertical list with sticky headers and dividers, split by two tabs into
 * running and upcoming trials. A tab's tag minus one becomes type, and getTrialCommodity fetches
 * the first 50 trials of that type and hands them to the adapter; onResume repeats the fetch.
 * Tapping a row records trial popularity and opens the trial detail page.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mm.ecommerce.adapter.GoodsTrialListAdapter;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.TrialInfo;
import cn.mm.ecommerce.requestItem.GetTrialCommodity;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsTrialListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private Activity mActivity;
    private RecyclerView recyclerView;
    private GoodsTrialListAdapter mAdapter;
    private TabLayout mTabLayout;
    private boolean isTab1Active=true;
    /**
     * 0 for the running tab (tag 1) and 1 for the upcoming tab (tag 2); it starts at 0 to match
     * the first tab.
     */
    private int type=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_goods_trial_list);
        recyclerView = (RecyclerView) findViewById(R.id.goods_trial_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new GoodsTrialListAdapter();
        // The sticky header decoration is given the same adapter instance that is set on the list
        // below.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.colorResId(R.color.grey_line_bg);
        builder.size(1);
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(mAdapter);

        mTabLayout= (TabLayout) findViewById(R.id.tab_layout);
        // The listener is added before the tabs, so adding the first tab, which TabLayout selects
        // automatically, already calls onTabSelected and starts a fetch for type 0; onResume then
        // fetches again.
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.addTab(mTabLayout.newTab().setText("正在进行").setTag(1));
        mTabLayout.addTab(mTabLayout.newTab().setText("即将开始").setTag(2));
        recyclerView.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row is read from the adapter at tap time, so it matches the data of the last
                // response applied.
                TrialInfo trialInfo=mAdapter.getData(position);
                StatisticsManager.addTrialPopularity(GoodsTrialListActivity.this,trialInfo.getId());
                TrialCommodityDetailActivity.startActivity(GoodsTrialListActivity.this,trialInfo.getId());
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, refreshing the list of the
        // current tab.
        getTrialCommodity();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        commonToolbar.setTitle("试用列表");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getTrialCommodity(){
        // Offset 0 and size 50 are fixed, so only the first 50 trials of the current type are
        // requested.
        GetTrialCommodity getTrialCommodity=new GetTrialCommodity(0,50,type);
        HttpEngine.invoke(this, getTrialCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<TrialInfo> trialInfos=myResponse.getTrials();
                // Replaces the adapter's data with this page as a whole.
                mAdapter.setData(trialInfos);
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Example: the second tab has tag 2, so type becomes 1.
        type= ((int) tab.getTag())-1;
        getTrialCommodity();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does not refetch.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
