/*
 * Shows the user's door keys in a list and opens the unlocking screen for the key that is tapped.
 * onCreateView binds the views and sends a banner request, and the first banner's project name can
 * replace the title. onViewCreated creates the adapter, then loads keys from the local key store
 * and again from the server. A successful fetch replaces the list, saves it to the store and
 * starts beacon scanning. The keysUpdate notification is registered in onAttach and removed in
 * onDetach, and it reloads the list from the store. onStart replays a key that a notification
 * passed in the activity intent.
 */
package com.lorravio.fragment;

import android.app.Activity;
import android.common.http.HttpEngineCallback;
import android.common.utils.ConfigurationUtils;
import android.common.utils.NotificationCenter;
import android.common.xutlis.Global;
import android.common.xutlis.ObjectUtils;
import android.common.xutlis.toastor.Toaster;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltevia.GetPermissionItem;
import cn.eltevia.KeysDbUtils;
import cn.eltevia.ONCPAccessKeyVO;

import com.lorravio.R;
import com.lorravio.activity.ApplicationLoader;
import com.lorravio.activity.UnlockingActivity;
import com.lorravio.adapter.UnlockingKeyListAdapter;
import com.lorravio.ble.BeaconRegionService;
import com.lorravio.ble.BleConstants;
import com.lorravio.ble.Sound;
import com.lorravio.datamodel.Key;
import com.lorravio.datamodel.NotifyBanner;
import com.lorravio.invokeitem.GetLockTopPageBanner;

import java.util.List;

import mm.core.BaseFragment;
import mm.core.config.CollaborationHeart;
import mm.core.config.NPDirectoryConfiguration;

public class UnLockingFragment extends BaseFragment implements UnlockingKeyListAdapter.onUnlockingKeyClickListener,NotificationCenter.NotificationCenterDelegate {
    private Activity mActivity;
    private Context mContext;
    private UnlockingKeyListAdapter mAdapter;
    private ListView mListView;
    private TextView hint;
    private TextView titleView;
    private BleConstants bleConstants;

    private Sound mSound;


    private void updateKeyStatus(List<ONCPAccessKeyVO> keyArrayList) {
        mAdapter.setData(keyArrayList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Two overloads: this one takes the Key built by generateKeyObject, and the next one passes
     * the server record unchanged for the models matched in onKeyClicked.
     */
    private void startUnLockingActivity(Key key) {
        UnlockingActivity.showUnlockingActivity(mContext, key);
    }

    private void startUnLockingActivity(ONCPAccessKeyVO key) {
        UnlockingActivity.showUnlockingActivity(mContext, key);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are cached here because onCreateView, the network callbacks and the click handlers
        // all use mContext, so they depend on onAttach having run first.
        mActivity = getActivity();
        mContext = getContext();
        // Registration is paired with the removal in onDetach, so notifications are only observed
        // between attach and detach.
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.keysUpdate);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.keysUpdate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up before requestAds is called, because the banner callback writes
        // to titleView.
        View view = onCreateFragmentView(R.layout.activity_open_lock_layout);
        setTitle("示例大厦");
        setNavigationViewVisible(false);
        titleView = (TextView) view.findViewById(R.id.unlocking_title_view);
        mSound = new Sound(mContext, R.raw.open_door);
        // bleConstants is read from the application object, so getApplicationContext must return
        // ApplicationLoader.
        bleConstants = ((ApplicationLoader) mContext.getApplicationContext()).getBleConstants();
        mListView = (ListView) view.findViewById(R.id.key_list);
        hint = (TextView) view.findViewById(R.id.open_lock_hint);
        requestAds();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here, after onCreateView, and it must be set on the list before
        // getPermissionItem, which calls mAdapter.setData straight away.
        mAdapter = new UnlockingKeyListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mAdapter.setOnUnlockingKeyClickListener(this);
        getPermissionItem();
    }

    private void getPermissionItem() {

        // show cached keys first, then refresh from the server
        mAdapter.setData(KeysDbUtils.queryKeys());

        GetPermissionItem item = new GetPermissionItem(ConfigurationUtils.getUserCode());
        // The server result replaces the cached keys when it arrives, and the cached list stays on
        // screen if the request fails.
        CollaborationHeart.getGlobalEngine().invokeAsync(item, 3, new HttpEngineCallback<GetPermissionItem>() {
            @Override
            public void handleSuccess(GetPermissionItem item, boolean isCache) {
                List<ONCPAccessKeyVO> accessKeyList = item.getOutput();
                // The authed flag is true only for a non-empty list; a null or empty list stores
                // false.
                if (ObjectUtils.isNotEmpty(accessKeyList)) {
                    NPDirectoryConfiguration.setIsAuthed(mContext, true);
                } else {
                    NPDirectoryConfiguration.setIsAuthed(mContext, false);

                }
                // The server list is shown as returned and saved with saveKeys, and queryKeys
                // reads it back in didEnterRegion and the next time the keys are loaded.
                mAdapter.setData(accessKeyList);
                KeysDbUtils.saveKeys(accessKeyList);
                // Beacon scanning starts only after a successful fetch and never on the failure
                // path.
                BeaconRegionService.startScan(getContext());
            }

            @Override
            public void handleFailure(GetPermissionItem item, boolean isCache) {
                // This failure toast shows whether or not the result came from cache, unlike the
                // toast in requestAds.
                Toaster.toast(R.string.network_disable);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getActivity().getIntent();
        // The flag is read from the hosting activity's intent, so every onStart of that activity
        // checks it again.
        boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        if (isFromNotification) {
            ONCPAccessKeyVO key = intent.getParcelableExtra("key");
            // The flag is cleared on the intent before the key is opened, so returning to this
            // screen and running onStart again does not reopen the same key.
            intent.putExtra("isFromNotification", false);
            onKeyClicked(null, key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * The title changes only when the first banner has a non-empty project name; an empty list or
     * a blank name leaves the layout's title unchanged.
     */
    private void requestAds() {

        GetLockTopPageBanner getLockTopPageBanner = new GetLockTopPageBanner();

        CollaborationHeart.getGlobalEngine().invokeAsync(getLockTopPageBanner, 0, new HttpEngineCallback<GetLockTopPageBanner>() {
            @Override
            public void handleSuccess(GetLockTopPageBanner item, boolean isCache) {
                List<NotifyBanner> notifyBanners = item.getResultObject();
                if (ObjectUtils.isNotEmpty(notifyBanners)) {
                    NotifyBanner banner = notifyBanners.get(0);
                    String title = banner.getProjectName();
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            }

            @Override
            public void handleFailure(GetLockTopPageBanner item, boolean isCache) {
                // A failure that reports isCache stays silent, and only a failed network attempt
                // shows the toast.
                if (!isCache) {
                    Toaster.toast(R.string.network_disable);
                }
            }
        });
    }

    @Override
    public void onKeyClicked(View v, ONCPAccessKeyVO key) {
        // Keys of these two models go straight to the unlocking screen without an isActive check.
        // Any other model needs isActive, and tapping an inactive key does nothing.
        if ("sciener".equals(key.getModel()) || "Geacon_kjx".equals(key.getModel())) {
            startUnLockingActivity(key);
        } else {
            if (key.isActive()) {
                Key keyObject = generateKeyObject(key);
                startUnLockingActivity(keyObject);
            }
        }

    }

    /**
     * Copies the lock and key identifiers into a Key. The timestamp is elapsedRealtime, which
     * counts from boot, so it compares only with other elapsedRealtime values taken since the same
     * boot.
     */
    private Key generateKeyObject(ONCPAccessKeyVO accessKey) {
        Key key = new Key();
        key.setName(accessKey.getLockName());
        key.setMacAddress(accessKey.getLockMac());
        key.setLockId(accessKey.getLockId());
        key.setKeyId(accessKey.getKeyId());
        key.setGeoName(accessKey.getGeoName());
        key.setTimeStamp(SystemClock.elapsedRealtime());
        key.setProjectId(accessKey.getProjectId());
        return key;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (NotificationCenter.keysUpdate == id) {
            // Posting to the UI handler keeps the adapter update on that handler's thread,
            // whatever thread delivers the notification.
            Global.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    didEnterRegion();
                }
            });
        }
    }

    /**
     * Reloads the list from the local store and does not call the server.
     */
    public void didEnterRegion() {
        List<ONCPAccessKeyVO> keys = KeysDbUtils.queryKeys();
        mAdapter.setData(keys);
    }

}
