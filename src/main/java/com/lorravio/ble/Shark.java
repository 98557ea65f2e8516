/*
 * Reacts to shaking the phone. onCreate stores the context, loads a sound, gets the vibrator and
 * starts a ShakeDetector. On each shake, the listener checks login, asks to enable Bluetooth when
 * the context is an Activity, vibrates, and copies the last stored key into a Key. onStop, onPause
 * and onDestroy tear down the same way, nulling the detector and vibrator, so onCreate must run
 * again before shakes are handled.
 */
package com.lorravio.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.common.utils.ConfigurationUtils;
import android.common.xutlis.ObjectUtils;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.Toast;

import cn.eltevia.KeysDbUtils;
import cn.eltevia.ONCPAccessKeyVO;

import com.lorravio.R;
import com.lorravio.activity.ApplicationLoader;
import com.lorravio.datamodel.Key;

import java.util.List;

/**
 * 摇动手机检测
 */
@TargetApi(18)
public class Shark {

    private Context mContext;
    private Vibrator vibrator;
    private Sound sound;

    private ShakeDetector sd;
    private BleConstants bleConstants;
    private ShakeDetector.Listener shakeListener = new ShakeDetector.Listener() {
        @Override
        public void hearShake() {
            // A logged-out user gets a toast, with no vibration or key lookup.
            if (!ConfigurationUtils.isLoginIn(mContext)) {
                Toast.makeText(mContext, "请登录", Toast.LENGTH_SHORT).show();
                return;
            }else {
                if(mContext instanceof Activity){
                    BleUtils.enableBluetoothIfDisable((Activity) mContext, 1);
                }
            }
            // Waits 100 ms, vibrates 500 ms, pauses 100 ms, then vibrates 500 ms; -1 means the
            // pattern does not repeat.
            long[] pattern = {100, 500, 100, 500};
            vibrator.vibrate(pattern, -1);
            // 取最后一把钥匙
            List<ONCPAccessKeyVO> keys = KeysDbUtils.queryKeys();
            if (ObjectUtils.isNotEmpty(keys)) {
                // The last entry of the query result is used; an empty or null list skips the
                // copy.
                ONCPAccessKeyVO lastKey = keys.get(keys.size() - 1);
                final Key key = new Key();
                key.setName(lastKey.getLockName());
                key.setMacAddress(lastKey.getLockMac());
                key.setLockId(lastKey.getLockId());
                key.setKeyId(lastKey.getKeyId());
                key.setGeoName(lastKey.getGeoName());
            }
        }
    };
    /**
     * Fetched lazily from the application object, which must be an ApplicationLoader.
     */
    private BleConstants getBleConstants() {
        if(bleConstants == null){
            bleConstants = ((ApplicationLoader) mContext.getApplicationContext()).getBleConstants();
        }
        return bleConstants;
    }

    public void onCreate(Context context) {
        mContext = context;
        sound = new Sound(mContext,R.raw.open_door);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Must come after mContext and vibrator are set, since the listener uses both.
        initShake();
    }
    private void initShake() {
        //实现摇动感应
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sd = new ShakeDetector(shakeListener);
        sd.start(sensorManager);
    }

    public void onStop() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (sd != null) {
            sd.stop();
            sd = null;
        }
        if (sound != null) {
            sound.release();
        }
    }

    public void onPause() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        if (sd != null) {
            sd.stop();
            sd = null;
        }

        if (sound != null) {
            sound.release();
        }
    }

    public void onDestroy() {
        //注销摇动事件
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (sd != null) {
            sd.stop();
            sd = null;
        }
        if (sound != null) {
            sound.release();
        }
    }

}
