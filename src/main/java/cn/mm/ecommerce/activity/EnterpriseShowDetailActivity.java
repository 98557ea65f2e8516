package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.EnterpriseShowDetailImageAdapter;
import cn.mm.ecommerce.requestItem.GetCompanyDetail;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业详情: one company ("companyId" extra): its name, introduction and pictures, as the backend's
 * company detail names them (companyName, introduction, images).
 */
public class EnterpriseShowDetailActivity extends BaseActivity {
    private CommonToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_show_detail);
        final TextView nameView = (TextView) findViewById(R.id.enterprise_name_view);
        final TextView introView = (TextView) findViewById(R.id.enterprise_introduction_view);
        RecyclerView imagesView = (RecyclerView) findViewById(R.id.enterprise_images_view);
        imagesView.setLayoutManager(new LinearLayoutManager(this));
        final EnterpriseShowDetailImageAdapter adapter = new EnterpriseShowDetailImageAdapter(this);
        imagesView.setAdapter(adapter);
        String companyId = getIntent().getStringExtra("companyId");
        HttpEngine.center88(this, new GetCompanyDetail(companyId), new JsonBossCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject company = JsonUtility.parseJsonObject(s);
                if (company == null) {
                    return;
                }
                String name = company.optString("companyName");
                nameView.setText(name);
                if (mToolbar != null) mToolbar.setTitle(name);
                introView.setText(company.optString("introduction"));
                List<String> images = new ArrayList<>();
                JSONArray array = company.optJSONArray("images");
                for (int i = 0; array != null && i < array.length(); i++) images.add(array.optString(i));
                adapter.setData(images);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        mToolbar = (CommonToolbar) toolbar;
        mToolbar.setTitle("企业详情");
        mToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
