/*
 * Hosts the app's main screen: with no stored login it opens LoginActivity and closes, otherwise
 * it enables Bluetooth, reads push keys from the manifest meta-data, starts the push SDK and
 * builds a tabbed area of five fragments. A footer RadioGroup and a separate unlock button pick
 * the tab. Group changes go through onCheckedChanged into the Handler, which maps button ids to
 * indices of mFragments, and showFragment runs the transaction. Incoming intents can jump to a tab
 * or back to login. The static isActive flag, cleared in onStop and checked in onStart, makes a
 * return from the background ask the server whether the session is still valid.
 */
package com.lorravio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.common.http.HttpEngineCallback;
import android.common.http.data.NpResponse;
import android.common.log.Logger;
import android.common.utils.ConfigurationUtils;
import android.common.xutlis.toastor.Toaster;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.eltevia.PushMessageReceiver;

import com.igexin.sdk.PushManager;
import com.lorravio.R;
import com.lorravio.ble.BleUtils;
import com.lorravio.fragment.AccreditFragment;
import com.lorravio.fragment.PermissionFragment;
import com.lorravio.fragment.ProfileFragment;
import com.lorravio.fragment.PropertyFragment;
import com.lorravio.fragment.UnLockingFragment;
import com.lorravio.invokeitem.CheckLoginStatus;
import com.lorravio.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import mm.core.BaseActivity;
import mm.core.config.CollaborationHeart;
import mm.core.config.NPDirectoryConfiguration;
import mm.core.utils.DeviceUuidFactory;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Indices are fixed by the add order in initView: 0 property, 1 permission, 2 unlocking, 3
     * accredit, 4 profile. The Handler and every showFragment call rely on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private RadioGroup mRadioGroup;
    private RadioButton unlockBtn;
    private RadioButton mRadioButton1;

    private Context mContext;
    private Activity mActivity;


    /**
     * Gets the checked button's id as msg.what from onCheckedChanged. radio_button2 maps to index
     * 3 and radio_button3 to 4 because index 2 is the unlocking fragment, which only unlockBtn
     * opens. Ids with no match are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int messageId = msg.what;

            if (messageId == R.id.radio_button0) {
                showFragment(0);
            } else if (messageId == R.id.radio_button1) {
                showFragment(1);
            }  else if (messageId == R.id.radio_button2) {
                showFragment(3);
            } else if (messageId == R.id.radio_button3) {
                showFragment(4);
            }
        }
    };

    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;

        // Without a stored login the activity finishes before setContentView, so the views and the
        // fragment list are never set up.
        if (!ConfigurationUtils.isLoginIn(mContext)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            //启动蓝牙
            BleUtils.enableBluetoothIfDisable(mActivity, 1);
            setContentView(R.layout.activity_main);
            initView();
            String packageName = getApplicationContext().getPackageName();
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    appid = appInfo.metaData.getString("PUSH_APPID");
                    appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                    // Bundle.get returns Object, so toString reads the key even when the meta-data
                    // value was stored as a non-string such as a number. A missing key gives null.
                    appkey = appInfo.metaData.get("PUSH_APPKEY") != null ? appInfo.metaData
                            .get("PUSH_APPKEY").toString()
                            : null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            PushManager.getInstance().initialize(this.getApplicationContext());
            // Runtime permission requests exist from API 23 on, and requestPermissions is not
            // available below that level.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
    }

    private void initView() {

        setActionbarVisible(false);

        initRadios();

        PropertyFragment propertyFragment = PropertyFragment.getInstance();
        mFragments.add(propertyFragment);

        PermissionFragment permissionFragment = PermissionFragment.getInstance();
        mFragments.add(permissionFragment);

        UnLockingFragment unLockingFragment = new UnLockingFragment();
        mFragments.add(unLockingFragment);

        AccreditFragment accreditFragment = new AccreditFragment();
        mFragments.add(accreditFragment);

        ProfileFragment profileFragment = new ProfileFragment();
        mFragments.add(profileFragment);

        // unlockBtn gets no OnCheckedChangeListener. A click clears the group and checks it by
        // hand, and any group selection unchecks it in onCheckedChanged, so only one of them shows
        // as selected.
        unlockBtn = (RadioButton) findViewById(R.id.unlocking_btn);
        unlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioGroup.clearCheck();
                unlockBtn.setChecked(true);

                showFragment(2);
            }
        });

        //初始化显示第三页
        mRadioGroup.clearCheck();
        unlockBtn.setChecked(true);
        // The authorization flag picks the start tab: authorized users land on unlocking (index
        // 2), others on the permission tab with its auth page shown.
        boolean isAuth = NPDirectoryConfiguration.isAuthed(this);
        if(isAuth) {
            mRadioGroup.clearCheck();
            unlockBtn.setChecked(true);
            showFragment(2);
        } else {
            mRadioGroup.clearCheck();
            mRadioButton1.setChecked(true);
            showFragment(1);
            PermissionFragment.getInstance().showAuthPage(true);
        }
    }

    /**
     * An attached fragment is only shown. Otherwise replace puts it into fragment_content and
     * removes the fragment that was there. The index must be 0 to 4 or get throws.
     */
    private void showFragment(int index) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (mFragments.get(index).isAdded()) {
            fragmentTransaction.show(mFragments.get(index));
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.fragment_content, mFragments.get(index));
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent keeps the new extras for later getIntent calls, such as the IsAutoLogin
            // read in checkLoginStatus.
            setIntent(intent);
            // Extras are tested in order, so an intent with both FromGeTui and isFromNotification
            // opens the permission tab. An intent with none of the three changes nothing.
            if (intent.getBooleanExtra("FromGeTui", false)) {
                mRadioGroup.clearCheck();
                mRadioButton1.setChecked(true);
                showFragment(1);
            } else if (intent.getBooleanExtra("isFromNotification", false)) {
                mRadioGroup.clearCheck();
                unlockBtn.setChecked(true);
                showFragment(2);
            } else if (intent.getBooleanExtra("FromKickout", false)) {
                Intent loginIntent = new Intent(mActivity, LoginActivity.class);
                startActivity(loginIntent);
                finish();

            }
        }
    }

    private void initRadios() {
        mRadioGroup = (RadioGroup) findViewById(R.id.footer_bar);
        ((RadioButton) findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
        mRadioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        mRadioButton1.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // clearCheck fires this listener with isChecked false for the button being unchecked.
        // Those calls are ignored, so only the newly checked button schedules a switch, which the
        // Handler runs at least 10 ms later rather than inside this callback.
        if (isChecked) {
            int id = buttonView.getId();
            handler.sendEmptyMessageDelayed(id, 10);
            unlockBtn.setChecked(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving between activities inside the app keeps the process foreground, so the flag stays
        // true and no login check follows.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    /**
     * Looks for a running process named like the package with IMPORTANCE_FOREGROUND. A null
     * process list or no match gives false.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return isOnForeground;
    }

    /**
     * Static, so the flag is shared by every instance. It starts true, so the first onStart skips
     * the login check. onStop sets it to false when the app leaves the foreground.
     */
    private static boolean isActive = true;// 默认是在前台的
    @Override
    protected void onStart() {
        super.onStart();
        // The flag is reset before the request, so one return from the background causes one
        // check. Later onStart calls skip it until onStop clears the flag again.
        if(!isActive) {//设置标志位。
            isActive = true;
            checkLoginStatus();
       }
    }

    private void checkLoginStatus(){
        // A missing IsAutoLogin extra counts as true, so only an intent that sets it to false
        // skips the check.
        boolean isAutoLogin = getIntent().getBooleanExtra("IsAutoLogin", true);
        if (isAutoLogin) {
            String rid = DeviceUuidFactory.getDeviceUuid(this);
            CheckLoginStatus checkLoginStatus = new CheckLoginStatus(rid);
            CollaborationHeart.getGlobalEngine().invokeAsync(checkLoginStatus, 3, new HttpEngineCallback<CheckLoginStatus>() {
                @Override
                public void handleSuccess(CheckLoginStatus item, boolean isCache) {
                    NpResponse npResponse = item.getCommonResult();
                    Logger.error(TAG, npResponse.getContext() + "__" +item.getRequestBody());
                    String reCode = npResponse.getReCode();
                    // Only reply code AUTH051 acts: the user is logged out through
                    // PushMessageReceiver and shown the server's text. Other codes and failures
                    // are ignored.
                    if("AUTH051".equals(reCode)){
                        PushMessageReceiver.logout(MainActivity.this);
                        Toaster.toast(npResponse.getContext());
                    }
                }

                @Override
                public void handleFailure(CheckLoginStatus item, boolean isCache) {
                }
            });
        }
    }
}
