/*
 * Shows the keys granted to the stored user_code in a RecyclerView, loading them from the server
 * and falling back to a local copy. After a successful fetch the keys are written to local storage
 * through KeysDaoUtils and then displayed. After a failed fetch the stored keys are read back and
 * displayed, together with a network toast. refreshList is the display path for both outcomes and
 * switches between the list and the no-content view.
 */
package com.peldetec.goldpalace.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.adapter.PermissionRecyclerViewAdapter;
import com.peldetec.goldpalace.interfaces.OnListFragmentInteractionListener;
import com.peldetec.goldpalace.invokeItem.GetPermissionItem;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

public class MyKeysActivity extends BaseActivity implements OnListFragmentInteractionListener {
    private View noContentView;
    private RecyclerView recyclerView;
    private PermissionRecyclerViewAdapter adapter;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("我的钥匙");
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

        setContentView(R.layout.layout_my_keys_activity);
        ViewFinder finder = new ViewFinder(this);
        noContentView = finder.find(R.id.no_content_view);
        recyclerView = (RecyclerView) finder.find(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionRecyclerViewAdapter(this, this);
        recyclerView.setAdapter(adapter);

        getPermissionItem();
    }

    @Override
    public void onListFragmentInteraction(BeaconKey key) {

    }

    private void getPermissionItem() {
        // The user code is read from preferences under the key user_code and passed to the request
        // as read.
        String user_code = Prefs.with(this).read("user_code");
        GetPermissionItem item = new GetPermissionItem(user_code);
        HttpEngine.boss(MyKeysActivity.this, item, new JsonBossCallback<List<BeaconKey>>() {
            @Override
            public void onSuccess(List<BeaconKey> keys, Call call, Response response) {
                // The keys are copied into a fresh list, so a null response is stored as an empty
                // list instead of being passed on as null; the display still uses the original
                // list.
                List<BeaconKey> cache = new ArrayList<>();
                if (keys != null) {
                    cache.addAll(keys);
                }
                KeysDaoUtils.insertOrUpdateKeys(MyKeysActivity.this, cache);
                refreshList(keys);
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                // In the offline path the screen shows whatever KeysDaoUtils holds, such as keys
                // saved by an earlier successful fetch.
                List<BeaconKey> keyVos = KeysDaoUtils.getAllKeys(MyKeysActivity.this);
                refreshList(keyVos);
                Toaster.toast(R.string.network_disable);
            }
        });
    }


    /**
     * A list that ObjectUtils.isNotEmpty accepts replaces the adapter data and hides the
     * no-content view; any other list clears the adapter and shows that view, so a failed or empty
     * load never leaves stale rows.
     */
    private void refreshList(List<BeaconKey> keys) {
        if (ObjectUtils.isNotEmpty(keys)) {
            notifyList(keys);
        } else {
            clearList();
        }
    }

    private void notifyList(List<BeaconKey> keys) {
        noContentView.setVisibility(View.GONE);
        adapter.setData(keys);
        adapter.notifyDataSetChanged();
    }

    private void clearList() {
        noContentView.setVisibility(View.VISIBLE);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }
}
