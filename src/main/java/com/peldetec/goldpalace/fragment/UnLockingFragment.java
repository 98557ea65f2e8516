/*
 * Lists the user's door keys and opens UnlockingActivity for a tapped key. onResume fetches keys
 * from the server, stores them through KeysDaoUtils, shows them and starts the door scan; on error
 * the list is reloaded from storage instead. A key-update broadcast and the NotificationCenter
 * keysUpdate event both reload the list from storage too; both subscriptions are added in onAttach
 * and removed in onDetach. onStart opens a key passed in the host activity's intent when that
 * intent is flagged as launched from a notification.
 */
package com.peldetec.goldpalace.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.BaseApplication;
import cn.mm.framework.fragment.BaseFragment;
import cn.mm.utils.Global;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.UnlockingActivity;
import com.peldetec.goldpalace.adapter.UnlockingKeyListAdapter;
import com.peldetec.goldpalace.datamodel.NotifyBanner;
import com.peldetec.goldpalace.invokeItem.GetLockTopPageBanner;
import com.peldetec.goldpalace.invokeItem.GetPermissionItem;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

/**
 *  开门界面
 */

public class UnLockingFragment extends BaseFragment implements UnlockingKeyListAdapter.onUnlockingKeyClickListener,
        NotificationCenter.NotificationCenterDelegate {
    /**
     * Set in onAttach; onStart reads the host activity's launch intent through it.
     */
    private Activity mActivity;
    private Context mContext;
    private ListView mListView;
    private UnlockingKeyListAdapter mAdapter;
    /**
     * Registered in onAttach and unregistered in onDetach using the same mContext.
     */
    private KeyUpdateReceiver mReceiver;
    private NavigationBar mNavigationBar;
    /**
     * Request code that onRequestPermissionsResult matches before starting the door scan.
     */
    private final static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;
    private TextView hint;

    private void updateKeyStatus(List<BeaconKey> keyArrayList) {

        mAdapter.setData(keyArrayList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Uses mContext cached in onAttach to launch the unlocking screen for the key.
     */
    private void startUnLockingActivity(BeaconKey key) {
        UnlockingActivity.showUnlockingActivity(mContext, key);

    }


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UnLockingFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = getContext();
        mReceiver = new KeyUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("king88.key.update");
        // Registering on mContext means onDetach must unregister on that same context.
        mContext.registerReceiver(mReceiver, intentFilter);
        // This subscribes to keysUpdate until onDetach.
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.keysUpdate);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext.unregisterReceiver(mReceiver);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.keysUpdate);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_open_lock_layout, container, false);
        mNavigationBar = (NavigationBar) rootView.findViewById(R.id.navigation_bar);
        mNavigationBar.setTitle("示例家园");
        mListView = (ListView) rootView.findViewById(R.id.key_list);
        hint = (TextView) rootView.findViewById(R.id.open_lock_hint);
        requestAds();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is made here, before onResume, so the key request callback can already fill
        // it.
        mAdapter = new UnlockingKeyListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mAdapter.setOnUnlockingKeyClickListener(this);
    }

    /**
     * 获取钥匙列表
     */

    private void getPermissionItem() {

        // The request is built from the user code saved under "user_code" in Prefs.
        GetPermissionItem getPermissionItem = new GetPermissionItem(Prefs.with(getContext()).read("user_code"));
        HttpEngine.boss(this, getPermissionItem, new JsonBossCallback<List<BeaconKey>>() {
            @Override
            public void onSuccess(List<BeaconKey> mList, Call call, Response response) {
                // A null result becomes an empty list, so storage and adapter both receive a list.
                if (mList == null)
                    mList = new ArrayList<>();
                Activity ownerActivity = getActivity();
                // Stops before touching storage or the adapter if the host activity is gone or
                // finishing.
                if (ownerActivity == null || ownerActivity.isFinishing())
                    return;
                // Keys are stored before display, so later reloads through didEnterRegion read the
                // same set.
                KeysDaoUtils.insertOrUpdateKeys(ownerActivity, mList);
                mAdapter.setData(mList);
                BaseApplication baseApplication = (BaseApplication) ownerActivity.getApplication();
                // The door scan starts only after the fresh keys are stored.
                baseApplication.startDoorScan();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the list falls back to the keys already stored.
                didEnterRegion();
                Toaster.toast(R.string.network_disable);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // An empty grantResults array, as when the request is cancelled, does not start
                // the scan.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BaseApplication baseApplication = (BaseApplication) getActivity().getApplication();
                    baseApplication.startDoorScan();
                }
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = mActivity.getIntent();
        boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        if (isFromNotification) {
            BeaconKey key = intent.getParcelableExtra("key");
            // The flag is cleared on the activity's own intent, so later onStart calls do not open
            // the same key again.
            intent.putExtra("isFromNotification", false);

            // No view is passed; onKeyClicked decides by the key alone.
            onKeyClicked(null, key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keys are fetched again from the server every time the fragment resumes.
        getPermissionItem();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * 请求Banner
     */
    private void requestAds() {
        GetLockTopPageBanner getLockTopPageBanner = new GetLockTopPageBanner();
        HttpEngine.boss(this, getLockTopPageBanner, new JsonBossCallback<List<NotifyBanner>>() {
            @Override
            public void onSuccess(List<NotifyBanner> list, Call call, Response response) {
                if (ObjectUtils.isNotEmpty(list)) {
                    NotifyBanner notifyBanner = list.get(0);
                    String projectName = notifyBanner.getProjectName();
                    if (!TextUtils.isEmpty(projectName)) {
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Toaster.toast(R.string.network_disable);
            }
        });
    }

    @Override
    public void onKeyClicked(View view, BeaconKey key) {
        // Keys of either listed model always open; any other model opens only while isActive is
        // true.
        if ("sciener".equals(key.getModel()) || "Geacon_kjx".equals(key.getModel())) {
            startUnLockingActivity(key);
        } else {
            if (key.isActive()) {
                startUnLockingActivity(key);
            }
        }
    }

    /**
     * 通过通知更新界面
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {

        // Posted to the UI handler because didEnterRegion updates the adapter and the notification
        // may arrive off the main thread.
        Global.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                didEnterRegion();
            }
        });
    }

    /**
     * 从数据库中获取钥匙，更新界面
     * 需要UI线程调用
     */
    private void didEnterRegion() {
        // Loads every stored key and replaces the adapter's data with them.
        List<BeaconKey> keys = KeysDaoUtils.getAllKeys(getActivity());
        mAdapter.setData(keys);
    }



    /**
     * Reloads the list from storage whenever the key-update broadcast registered in onAttach is
     * received.
     */
    private class KeyUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            UnLockingFragment.this.didEnterRegion();


        }
    }


}
