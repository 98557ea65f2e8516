/*
 * Shows the shake page. A ShakeDetector calls hearShake on each shake, which vibrates and
 * schedules one points request two seconds later, replacing any request still waiting. The reply
 * is shown as a toast with the points won and the shakes left for the day. The detector stops in
 * onStop, which also cancels any vibration.
 */
package cn.mm.kingee.shake;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.json.JsonUtility;
import cn.mm.kingee.R;
import cn.mm.kingee.shake.tools.ShakeDetector;
import cn.mm.utils.LogUtils;
import cn.mm.utils.Toaster;

import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description: 摇一摇页面
 */
public class ShakeActivity extends BaseActivity implements ShakeDetector.Listener {

    private ShakeDetector shakeDetector;
    private Vibrator vibrator;

    private Handler mHandler = new Handler();
    /**
     * One shared Runnable instance lets removeCallbacks cancel a request that was posted but has
     * not run yet.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            getShakeResult();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The detector is started here and again in onStart, as onStop stops it; a second start
        // does nothing.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        shakeDetector.start((SensorManager) getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("摇一摇");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each shake restarts the two-second wait, so shakes at 0 s and 1.5 s send a single request at
     * 3.5 s. The vibration pattern waits 200 ms, vibrates 100 ms, waits 200 ms, then vibrates 100
     * ms, and repeat index -1 plays it once.
     */
    @Override
    public void hearShake() {
        // 触发震动
        vibrator.vibrate(new long[]{200, 100, 200, 100}, -1);
        // 两秒内只响应一次
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        shakeDetector.stop();
        vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends the shake request and reports the outcome by toast. A reply that is not JSON is shown
     * as raw text, and a parsed reply that is null or not successful shows nothing.
     */
    private void getShakeResult() {
        LogUtils.e("**************************  ", "---------------------------------------");
        ShakeHttpItem shakeHttpItem = new ShakeHttpItem(this);
        HttpEngine.boss(this, shakeHttpItem, new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                if (!JsonUtility.isJson(response)) {
                    Toaster.toast(response);

                } else {
                    BossResponse bossResponse = Convert.fromBoss(response);
                    if (bossResponse != null && bossResponse.isSuccess()) {
                        JSONObject jsonObject = JsonUtility.parseJsonObject(bossResponse.getContext());
                        // optInt yields 0 for a missing key, so a reply without remainNum shows
                        // the no-shakes-left message. For example, remainNum 3 and ratio 10 show
                        // 10 points with 3 left.
                        int remainNum = jsonObject.optInt("remainNum");
                        int score = jsonObject.optInt("ratio");
                        if (remainNum == 0) {
                            Toaster.toast("今天剩余次数0");
                        } else {
                            Toaster.toast("本次摇一摇获得" + score + "积分, 今天剩余次数" + remainNum);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // After the parent handler runs, the user sees the generic network error string.
                super.onError(call, response, e);
                Toaster.toast(R.string.network_error);
            }
        });
    }
}
