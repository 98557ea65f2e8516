package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mm.ecommerce.adapter.EnterpriseShowAdapter;
import cn.mm.ecommerce.datamodel.EnterpriseShow;
import cn.mm.ecommerce.requestItem.GetCompanySummary;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/** 企业展示: the companies of the project, by logo and name; a tap opens the company. */
public class EnterpriseShowActivity extends BaseActivity {
    private EnterpriseShowAdapter mAdapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_show);
        emptyView = findViewById(R.id.enterprise_empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.enterprise_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new EnterpriseShowAdapter(this);
        recyclerView.setAdapter(mAdapter);
        HttpEngine.center88(this, new GetCompanySummary(), new JsonBossCallback<List<EnterpriseShow>>() {
            @Override
            public void onSuccess(List<EnterpriseShow> companies, Call call, Response response) {
                if (companies != null) {
                    mAdapter.setData(companies);
                    mAdapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(companies == null || companies.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("企业展示");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
