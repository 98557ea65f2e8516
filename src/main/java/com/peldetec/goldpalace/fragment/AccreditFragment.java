/*
 * Shows the current user's BeaconKey grants in a list and opens a detail screen when one is
 * tapped. The list is fetched when the view is created. It is fetched again when the detail screen
 * returns RESULT_OK or when a pushMessagesUpdated notification arrives. Each fetch replaces the
 * adapter's data only if the server reports success. The notification observer added in
 * onViewCreated is removed in onDestroy.
 */
package com.peldetec.goldpalace.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.AccreditDetailActivity;
import com.peldetec.goldpalace.adapter.AccreditListAdapter;
import com.peldetec.goldpalace.invokeItem.GetOwnerAllRooms;
import com.peldetec.goldpalace.invokeItem.GetOwnerKeyUsers;
import com.peldetec.goldpalace.utils.AppConstants;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

public class AccreditFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private ListView mListView;

    private AccreditListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_accredit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The adapter must be set up before getOwnerKeyUsers runs, because the request callback
        // writes straight into mAdapter.
        mListView = (ListView) rootView.findViewById(R.id.accredit_list_view);
        mAdapter = new AccreditListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is handed to the detail screen as the "BeaconKey" extra.
                BeaconKey keyVO = (BeaconKey) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), AccreditDetailActivity.class);
                intent.putExtra("BeaconKey", keyVO);
                // Starting the screen from the fragment sends its result back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, AppConstants.REQUEST_CODE_ACCREDIT_DETAIL);
            }
        });

        TViewUtil.EmptyViewBuilder.getInstance(getContext())
                .setEmptyText("暂无内容")
                .bindView(mListView);

        getOwnerKeyUsers();

        // The fragment is registered only for pushMessagesUpdated, so didReceivedNotification can
        // treat every call as a reason to reload.
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.pushMessagesUpdated);
    }

    private void getOwnerKeyUsers() {
        GetOwnerKeyUsers item = new GetOwnerKeyUsers(getContext());
        HttpEngine.boss(this, item, new JsonBossCallback<List<BeaconKey>>() {
            @Override
            public void onSuccess(List<BeaconKey> data, Call call, Response response) {
                // Reaching onSuccess only means the HTTP call worked. The BossResponse still has
                // to report business success; if it does not, the list keeps its old rows.
                BossResponse resp = getBossResponse();
                if (resp.isSuccess()) {
                    mAdapter.setData(data);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any screen this fragment started that returns RESULT_OK
        // triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            getOwnerKeyUsers();
        }
    }

    private void getOwnerAllKes() {
        GetOwnerAllRooms item = new GetOwnerAllRooms(getActivity());
        HttpEngine.boss(this, item, new JsonBossCallback<List<BeaconKey>>() {
            @Override
            public void onSuccess(List<BeaconKey> data, Call call, Response response) {
                if (ObjectUtils.isEmpty(data)) {
                    Toaster.toast("您没有可以授权的钥匙");
                }
            }
        });
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // id and args are ignored, so each push update triggers a full reload of the list.
        getOwnerKeyUsers();
    }

    @Override
    public void onDestroy() {
        // Removing the observer stops later notifications from calling getOwnerKeyUsers on a
        // destroyed fragment.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.pushMessagesUpdated);
        super.onDestroy();
    }

}
