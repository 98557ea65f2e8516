/*
 * Shows the progress and result of one lock-opening attempt for the BeaconKey passed in the
 * launching intent, while it fetches a promotional banner for the key's project. onCreate starts
 * an unlocker and a 30-second timeout. The unlocker reports back through unlockingSuccess or
 * unlockingError, and the timeout tears the unlocker down and then calls unlockingError itself.
 * mUnlockDone is shared with the banner callback so that a late banner response cannot redraw the
 * in-progress state over a final result. Either result closes the screen after 5 seconds, and
 * retry cancels that close and runs the start, open and timeout steps again.
 */
package com.peldetec.goldpalace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.Prefs;

import com.lzy.goldpalace.R;
import com.lzy.okgo.callback.StringCallback;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.peldetec.goldpalace.datamodel.NotifyBanner;
import com.peldetec.goldpalace.datamodel.UpdateLockLogEntity;
import com.peldetec.goldpalace.invokeItem.SelectLockOpenPage;
import com.peldetec.goldpalace.invokeItem.UpdateLockLogItem;
import com.peldetec.goldpalace.utils.Sound;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;
import tools.FastBleUnlocker;
import tools.OnUnLockingListener;
import tools.ScienerUnlocker;
import tools.Unlocker;

/**
 * 开锁中界面
 */
public class UnlockingActivity extends RxFragmentActivity implements OnUnLockingListener {

    private View retryView;
    private View statusView;
    private ImageView statusIconView;
    private ImageView doorView;
    private Activity mActivity;
    private BeaconKey mCurrentKey;
    private View adsContainer;
    private ImageView adsImgView;
    private TextView adsTitleView;
    private TextView adsContentView;
    private NotifyBanner mBanner;
    private Sound mSound; // 开锁音效
    private String projectId;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. Both
     * runnables posted here are removed in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Set true by both result methods and reset by retry. requestAds reads it so the in-progress
     * view is drawn only while no result has arrived.
     */
    private boolean mUnlockDone; // 已得到开锁结果
    /**
     * Posted 5 seconds after either result and removed by retry, so a retried attempt is not
     * closed by the earlier result's timer.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            onBackPressed();
        }
    };
    /**
     * Fires 30 seconds after a start unless a result removes it first. It destroys and nulls the
     * unlocker before calling unlockingError, so the teardown inside unlockingError then finds
     * nothing left to release.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUnlocker != null) {
                mUnlocker.onDestroy(UnlockingActivity.this);
                mUnlocker = null;
            }
            unlockingError();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.layout_unlocking_activity);

        adsContainer = (View) findViewById(R.id.unlocking_ads);
        doorView = (ImageView) findViewById(R.id.unlocking_door_view);
        statusView = (View) findViewById(R.id.unlocking_status_view);
        statusIconView = (ImageView) findViewById(R.id.unlocking_status_image_view);
        adsImgView = (ImageView) findViewById(R.id.ads_img);
        adsTitleView = (TextView) findViewById(R.id.ads_title);
        adsContentView = (TextView) findViewById(R.id.ads_content);

        retryView = findViewById(R.id.unlocking_retry_view);
        // unlockingError has already nulled mUnlocker, so unlockingDoor builds a fresh unlocker
        // here. The timeout is re-armed because the error path removed it.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mUnlockDone = false;
                unlockingStart();
                unlockingDoor();
                mHandler.postDelayed(mTimeoutRunnable, 30 * 1000);
            }
        });

        // Nothing opens until a banner has loaded, or when the banner's URI is empty. Otherwise
        // the URI goes to WebViewActivity under the "url" extra.
        findViewById(R.id.ads_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBanner != null) {
                    String url = mBanner.getCircularsUri();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });

        findViewById(R.id.unlocking_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // When the extra is missing, mCurrentKey and projectId stay null.
        if (intent != null && intent.hasExtra("BeaconKey")) {
            mCurrentKey = getIntent().getParcelableExtra("BeaconKey");

            projectId = mCurrentKey.getProjectId();
        }

        mSound = new Sound(this, R.raw.open_door);
        // Unlocking starts before the banner request. Results may arrive before or after the
        // banner, and mUnlockDone orders the two.
        unlockingDoor();

        requestAds();

        // 30秒内未开锁成功则按失败处理
        mHandler.postDelayed(mTimeoutRunnable, 30 * 1000);
    }

    public void startFrame() {

    }

    public void stopFrame() {

    }

    /**
     * Fetches the banner for projectId. When the business response succeeds, the banner is stored
     * and the progress view is redrawn. On a transport error it is redrawn without a banner. A
     * response that arrives but is not successful changes nothing. Both redraws are skipped once a
     * result is in.
     */
    private void requestAds() {
        SelectLockOpenPage getLockTopPageBanner = new SelectLockOpenPage(projectId);
        HttpEngine.boss(this, getLockTopPageBanner, new JsonBossCallback<NotifyBanner>() {
            @Override
            public void onSuccess(NotifyBanner notifyBanner, Call call, Response response) {
                BossResponse bossResponse = getBossResponse();
                if (bossResponse.isSuccess()) {
                    mBanner = notifyBanner;
                    if (!mUnlockDone) {
                        unlockingStart();
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (!mUnlockDone) {
                    unlockingStart();
                }
            }
        });
    }

    public void unlockingStart() {
        // The network callback can arrive after the user has left the screen, so views are not
        // touched once the activity is finishing.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        startFrame();
        retryView.setVisibility(View.GONE);

        statusView.setVisibility(View.VISIBLE);
        statusIconView.setVisibility(View.VISIBLE);
        statusIconView.setImageResource(R.mipmap.unlocking_ing_ic);
        // The ad image is reset to its default before an optional banner image replaces it, so the
        // view never keeps an earlier image.
        adsImgView.setImageResource(R.mipmap.t1);

        String statusTitle = getResources().getString(R.string.unlocking_ing);

        if (mBanner != null) {
            adsTitleView.setText(mBanner.getCircularsTitle());
            adsContentView.setText(mBanner.getCircularsContent());
            adsContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.ads_view).setVisibility(View.VISIBLE);

            String statusContent = null;
            if (!TextUtils.isEmpty(mBanner.getUnlockSuccessContent())) {
                statusContent = mBanner.getUnlockSuccessContent();
            }

            GlideUtils.loadBossImage(this, mBanner.getCircularsImageId(), 300, 200, adsImgView, R.mipmap.t1);
            // While the attempt is in progress, the door view shows the banner's unlock-fail
            // image, with the closed-door picture as the fallback.
            GlideUtils.loadBossImage(this, mBanner.getUnlockFailImageId(), 300, 200, doorView, R.mipmap.ic_unlocking_close);
        } else {
            findViewById(R.id.ads_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void unlockingSuccess() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The timeout is cancelled first so it cannot later turn this success into an error.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mUnlockDone = true;
        // Posts the open-lock log entry. Only this success path does so.
        loadUnlockingRecord();
        stopFrame();

        if (mSound != null) {
            mSound.play();
        }

        statusView.setVisibility(View.VISIBLE);
        statusIconView.setVisibility(View.VISIBLE);
        statusIconView.setImageResource(R.mipmap.ic_unlocking_success);
        String statusTitle = getResources().getString(R.string.unlocking_success);

        if (mBanner != null) {
            String statusContent = null;
            if (!TextUtils.isEmpty(mBanner.getUnlockSuccessContent())) {
                statusContent = mBanner.getUnlockSuccessContent();
            }

            // The door image comes from the banner's success image when a banner exists, falling
            // back to the open-door picture.
            GlideUtils.loadBossImage(this, mBanner.getUnlockSuccessImageId(), 300, 200, doorView, R.mipmap.ic_unlocking_open);
        } else {
            doorView.setImageResource(R.mipmap.ic_unlocking_open);
        }

        mHandler.postDelayed(mRunnable, 5 * 1000);
    }

    @Override
    public void unlockingError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Removing the timeout here also covers the case where the timeout itself called this
        // method.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mUnlockDone = true;
        stopFrame();
        // Only the error state shows the retry button, and unlockingStart hides it again.
        retryView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        statusIconView.setVisibility(View.VISIBLE);
        statusIconView.setImageResource(R.mipmap.ic_unlocking_error);
        String statusTitle = getResources().getString(R.string.unlocking_failed);

        if (mBanner != null) {
            String statusContent = null;
            if (!TextUtils.isEmpty(mBanner.getUnlockFailContent())) {
                statusContent = mBanner.getUnlockFailContent();
            }
            GlideUtils.loadBossImage(this, mBanner.getUnlockFailImageId(), 300, 200, doorView, R.mipmap.ic_unlocking_close);
        } else {
            doorView.setImageResource(R.mipmap.ic_unlocking_close);
        }

        // The unlocker is released here so that a retry always starts with a new instance.
        if (mUnlocker != null) {
            mUnlocker.onDestroy(this);
            mUnlocker = null;
        }

        mHandler.postDelayed(mRunnable, 5 * 1000);
    }

    private Unlocker mUnlocker;
    /**
     * Uses ScienerUnlocker, passing the whole key, when the key's model is "sciener" or
     * "Geacon_kjx". Every other case uses FastBleUnlocker with only the lock MAC. In both cases
     * the activity acts as the context and as the OnUnLockingListener.
     */
    private void unlockingDoor() {
        if (mCurrentKey != null
                && ("sciener".equals(mCurrentKey.getModel())||"Geacon_kjx".equals(mCurrentKey.getModel()))) {
            mUnlocker = new ScienerUnlocker(this, this);
            mUnlocker.open(mCurrentKey);
        } else {
            mUnlocker = new FastBleUnlocker(this, this);
            mUnlocker.open(mCurrentKey.getLockMac());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the unlocker and drops both pending runnables so that neither runs against a
        // destroyed activity.
        if (mUnlocker != null) {
            mUnlocker.onDestroy(this);
            mUnlocker = null;
        }
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }


    /**
     * Beacon开锁
     *
     * @param context
     * @param beaconKey
     */
    public static void showUnlockingActivity(Context context, BeaconKey beaconKey) {
        // Stores the key under the "BeaconKey" extra that onCreate reads back.
        Intent intent = new Intent(context, UnlockingActivity.class);
        intent.putExtra("BeaconKey", beaconKey);
        context.startActivity(intent);
    }

    /**
     * Builds a log entry from the stored "user_code" preference, the key's lock, key and location
     * fields (only when a key is present), and the current time formatted by DateTimeUtility. The
     * server's reply is not acted on.
     */
    private void loadUnlockingRecord() {
        UpdateLockLogEntity updateLockLog = new UpdateLockLogEntity();
        String userCode = Prefs.with(this).read("user_code");
        updateLockLog.setUserCode(userCode);
        if (mCurrentKey != null){
            updateLockLog.setLockName(mCurrentKey.getLockName());
            updateLockLog.setLockId(mCurrentKey.getLockId());
            updateLockLog.setKeyId(mCurrentKey.getKeyId());
            updateLockLog.setGeoName(mCurrentKey.getGeoName());
        }

        updateLockLog.setOpenLockDate(DateTimeUtility.getDateTimeString(new Date()));
        UpdateLockLogItem updateLockLogItem = new UpdateLockLogItem(updateLockLog);
        HttpEngine.boss(this, updateLockLogItem, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

        });
    }
}
