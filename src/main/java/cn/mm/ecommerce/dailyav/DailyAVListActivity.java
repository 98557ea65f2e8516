/*
 * Screen that lists daily audio-visual entries and opens a web-view player for the tapped one.
 * onCreate binds a new presenter to this activity as its view, builds a vertical RecyclerView with
 * one-unit dividers, and then asks the presenter to load. The presenter pushes results back
 * through showDailyAVs, which replaces the adapter's list and redraws it. Tapping a row takes the
 * entry at that position in the adapter's data and starts the player with its URI.
 */
package cn.mm.ecommerce.dailyav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mm.ecommerce.dailyav.adapter.DailyAVItem;
import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import java.util.List;

import mm.cn.ecommerce.R;

public class DailyAVListActivity extends BaseActivity implements DailyAVListView {

    private DailyAVListPresenter mPresenter;

    private Activity mActivity;

    private CommonRcvAdapter<DailyAV> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this activity as its view, so results come back through
        // showDailyAVs.
        mPresenter = new DailyAVListPresenter(this);
        setContentView(R.layout.activity_daily_av_list);
        mActivity = this;

        initView();
        // Loading starts only after initView, because showDailyAVs writes to the adapter that
        // initView creates.
        mPresenter.loadDailyAVs();
    }

    private void initView() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_daily_av);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.grey_line_bg)
                        .size(1)
                        .build());

        // The adapter starts with no data until showDailyAVs supplies a list, and createItem
        // ignores the type so every row uses the same item class.
        adapter = new CommonRcvAdapter<DailyAV>(null) {
            @Override
            @NonNull
            public AdapterItem createItem(Object type) {
                return new DailyAVItem(mActivity);
            }
        };
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(new RVHItemClickListener(mActivity,
                new RVHItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The touch position indexes straight into the adapter's current list,
                        // which is whatever was last passed to showDailyAVs.
                        DailyAV av = adapter.getData().get(position);
                        Intent intent = new Intent(mActivity, DailyAVWebViewPlay.class);
                        // The URI travels under the key PLAY_URI, so the receiving activity has to
                        // read that same key.
                        intent.putExtra("PLAY_URI", av.getUri());
                        startActivity(intent);
                    }
                }));
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("每日视听");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showDailyAVs(List<DailyAV> avs) {

        adapter.setData(avs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoDailyAVs() {

    }
}
