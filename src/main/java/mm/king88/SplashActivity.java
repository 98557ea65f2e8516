/*
 * Shows a full-screen start page, then moves on to the welcome guide on first install or to
 * MainActivity otherwise. Three paths can navigate: a task that fires after 6000 ms, the skip
 * button (made visible after 2000 ms), and the "king88.key.area" broadcast. The skip and broadcast
 * paths set isSkip so the timed task does nothing if it fires later. Alongside this, it asks for
 * coarse location permission and, once that is granted, may fetch area lock data for the
 * application's location scan; the start-page image is fetched separately. onDestroy undoes the
 * handler posts and receiver registration made in onCreate, so the two must stay paired.
 */
package mm.king88;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.log.Logger;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.alibaba.fastjson.JSON;
import com.peldetec.goldpalace.invokeItem.GetAllLockForPro;

import mm.king88.datamodel.AreaData;
import mm.king88.datamodel.StartPage;
import mm.king88.invokeitem.GetStartPageItem;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    /**
     * Set to true only by the area broadcast and passed to MainActivity as the "isInKing88" extra;
     * it stays false on the timed and skip paths.
     */
    private boolean isInKing88 = false;
    private Activity mActivity;

    /**
     * The 6000 ms task checks this flag, so a skip or broadcast that has already navigated keeps
     * it from starting a second activity.
     */
    private boolean isSkip = false;
    private TextView skipBtn;
    /**
     * Holds whichever lock response arrived last, cached or network; the later one overwrites the
     * earlier.
     */
    private AreaData mAreaData;
    /**
     * Both runnables are kept so onDestroy can remove them from the shared UI handler; otherwise
     * they could still run after the activity has finished.
     */
    private Runnable mJumpRunnable;
    private Runnable mShowSkipRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        setHaveToolbar(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_layout);


        // Timed exit: reads "first_install", which defaults to true when it was never written, to
        // choose the guide or the main screen. Because the runnable is posted on the global UI
        // handler rather than on a view, it outlives this activity unless it is removed.
        Global.getUiHandler().postDelayed(mJumpRunnable = new Runnable() {
            public void run() {
                if (!isSkip) {
                    boolean isFirstStart = Prefs.with(SplashActivity.this).readBoolean("first_install", true);
                    if (isFirstStart) {
                        Intent intent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("isInKing88", isInKing88);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                }
            }
        }, 6000);

        // When the area broadcast arrives, the splash jumps straight to the main screen; onDestroy
        // unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("king88.key.area");
        this.registerReceiver(mReceiver, filter);

        // With permission already granted, the area request runs at once; otherwise it runs from
        // onRequestPermissionsResult under request code 0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有授权，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else {
            isLoactionKing88();
        }

        loadStartPage();

        skipBtn = (TextView) findViewById(R.id.tv_skip);
        skipBtn.setClickable(true);
        skipBtn.setFocusable(true);

        skipBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Drops rapid repeat taps so a single skip cannot start two activities.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }

                // The flag is set before navigating, so if the pending 6000 ms task still fires,
                // it finds isSkip true and returns.
                isSkip = true;
                boolean isFirstStart = Prefs.with(SplashActivity.this).readBoolean("first_install", true);
                if (isFirstStart) {
                    Intent intent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("isInKing88", isInKing88);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        });

        // The skip button is only made visible after 2000 ms; its starting visibility comes from
        // the layout.
        Global.getUiHandler().postDelayed(mShowSkipRunnable = new Runnable() {
            public void run() {
                skipBtn.setVisibility(View.VISIBLE);
            }
        }, 2000);

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets both flags before navigating: isInKing88 is passed on to MainActivity, and
            // isSkip stops the timed jump.
            isInKing88 = true;
            isSkip = true;
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            mainIntent.putExtra("isInKing88", isInKing88);
            startActivity(mainIntent);
            SplashActivity.this.finish();
            Logger.error("area", "SplashActivity");
        }
    };

    /**
     * Runs only when a non-empty "user_code" is stored and "strUserType" equals "0011" or "0001";
     * in any other case it returns without a request.
     */
    private void isLoactionKing88() {
        String localCode = Prefs.with(this).read("user_code");
        if(TextUtils.isEmpty(localCode)) {
            return;
        }

        String type = Prefs.with(this).read("strUserType");
        if (!"0011".equals(type) && !"0001".equals(type)) {
            return;
        }


        // Both the cached and the network success parse an AreaData and pass it to
        // startLocationScan, so the scan can be started twice if both results arrive. Errors only
        // run the base handling.
        GetAllLockForPro allLockForPro = new GetAllLockForPro("PROJECT1545FEB5090");
        HttpEngine.boss(this, allLockForPro, new JsonBossCallback<String>() {
            @Override
            public void onCacheSuccess(String jsonStr, Call call) {
                super.onCacheSuccess(jsonStr, call);
                mAreaData = JSON.parseObject(jsonStr, AreaData.class);

                ApplicationLoader app = (ApplicationLoader) getApplication();
                app.startLocationScan(mAreaData);
            }

            @Override
            public void onSuccess(String jsonStr, Call call, Response response) {
                mAreaData = JSON.parseObject(jsonStr, AreaData.class);

                ApplicationLoader app = (ApplicationLoader) getApplication();
                app.startLocationScan(mAreaData);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the request made in onCreate. An empty grantResults (request
        // cancelled) or a denial skips the lock request.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isLoactionKing88();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs setContentView to have run first, because it looks up the image view. A cached result
     * is shown first and the network result then reloads the same view; on errors the view keeps
     * what the layout gives it.
     */
    public void loadStartPage() {
        final ImageView startPageIv = (ImageView) findViewById(R.id.iv_start_page);
        GetStartPageItem startPageItem = new GetStartPageItem();
        HttpEngine.boss(this, startPageItem, new JsonBossCallback<StartPage>() {
            @Override
            public void onCacheSuccess(StartPage startPage, Call call) {
                super.onCacheSuccess(startPage, call);
                // A null page or an empty address leaves the image view unchanged.
                if (startPage != null && !TextUtils.isEmpty(startPage.getR10801920())) {
                    GlideUtils.loadBossImage(mActivity, startPage.getR10801920(), 0, startPageIv);
                }
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
            }

            @Override
            public void onSuccess(StartPage startPage, Call call, Response response) {
                if (startPage != null && !TextUtils.isEmpty(startPage.getR10801920())) {
                    GlideUtils.loadBossImage(mActivity, startPage.getR10801920(), 0, startPageIv);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both callbacks and unregistering the receiver mirrors the setup in onCreate;
        // without this, a late jump task could start an activity after this one is gone.
        Global.getUiHandler().removeCallbacks(mJumpRunnable);
        Global.getUiHandler().removeCallbacks(mShowSkipRunnable);
        unregisterReceiver(mReceiver);
    }
}
