/*
 * Lists the current user's key applications, fetched through HttpEngine.boss with a
 * GetKeyApplyList request and shown by AuthListAdapter. A footer below the list holds an
 * empty-state view and two buttons, which open AccessibilityActivity and AuthCodeActivity. Tapping
 * a row opens KeyAuthDetailActivity with that application. Each of those screens is started for a
 * result, and onActivityResult reloads the list whenever one of them finishes with RESULT_OK.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.AuthListAdapter;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;
import com.peldetec.goldpalace.invokeItem.GetKeyApplyList;
import com.peldetec.goldpalace.utils.AppConstants;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyApplyActivity extends BaseActivity {
    private View authPage;
    private ListView mAuthListView;
    private AuthListAdapter mAdapter;
    private View noContentView;
    private View emptyView;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("我的申请");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_my_apply_activity);

        authPage = findViewById(R.id.auth_page);
        mAuthListView = (ListView) findViewById(R.id.auth_list);
        mAdapter = new AuthListAdapter(this);
        mAuthListView.setAdapter(mAdapter);
        // The footer is inflated without a parent and added with addFooterView, so it sits after
        // the last row, and the fetch callback can toggle the empty view inside it.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_auth_footer, null);
        emptyView = v.findViewById(R.id.auth_footer_empty_view);
        mAuthListView.addFooterView(v);

        v.findViewById(R.id.auth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accessibility screen opens only when isFastDoubleClick returns false, so a
                // rapid second tap does not start it twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    startAccessibilityActivity();
                }
            }
        });

        v.findViewById(R.id.auth_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authorization-code screen reuses the detail request code, so a RESULT_OK
                // from it falls into the same reload branch in onActivityResult.
                Intent intent = new Intent(MyApplyActivity.this, AuthCodeActivity.class);
                startActivityForResult(intent, AppConstants.REQUEST_CODE_OPEN_AUTH_DETAIL);
            }
        });

        mAuthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a footer attached, ListView wraps the adapter, and getItem for the footer
                // row returns the footer's data object, which is null here; the null check keeps
                // footer taps from opening the detail screen.
                ONCPKeyApplyVO vo = (ONCPKeyApplyVO) parent.getAdapter().getItem(position);
                if (vo != null) {
                    Intent intent = new Intent(MyApplyActivity.this, KeyAuthDetailActivity.class);
                    intent.putExtra("ONCPKeyApplyVO", vo);
                    startActivityForResult(intent, AppConstants.REQUEST_CODE_OPEN_AUTH_DETAIL);
                }
            }
        });

        // Fetched here, and again when the apply, detail or authorization screens return RESULT_OK.
        requestKeyApplyList();
    }

    private void requestKeyApplyList() {
        GetKeyApplyList keyApplyList = new GetKeyApplyList(this);
        HttpEngine.boss(this, keyApplyList, new JsonBossCallback<List<ONCPKeyApplyVO>>() {
            @Override
            public void onSuccess(List<ONCPKeyApplyVO> vos, Call call, Response response) {
                // The footer's empty view is hidden when ObjectUtils.isNotEmpty reports items and
                // shown otherwise, and the adapter then receives the same list.
                emptyView.setVisibility(ObjectUtils.isNotEmpty(vos) ? View.GONE : View.VISIBLE);
                mAdapter.setData(vos);
            }
        });
    }

    private void startAccessibilityActivity() {
        Intent intent = new Intent(this, AccessibilityActivity.class);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_ADD_PERMISS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A key applied for or withdrawn changes the list, so it is loaded again.
        if (requestCode == AppConstants.REQUEST_CODE_ADD_PERMISS && resultCode == Activity.RESULT_OK) {
            requestKeyApplyList();
        }
        if (requestCode == AppConstants.REQUEST_CODE_OPEN_AUTH_DETAIL && resultCode == Activity.RESULT_OK) {
            requestKeyApplyList();
        }
    }
}
