package cn.mm.kingee.shake.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayDeque;

/**
 * Tells a listener when the device is shaken, from the accelerometer: a shake is a quarter second
 * or more in which at least three of four readings are well above gravity.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        /** The device was shaken. */
        void hearShake();
    }

    /** Acceleration (m/s², gravity included) above which a reading counts as a jolt. */
    private static final float JOLT = 13f;
    /** Span of readings looked at, and the least span that makes a shake. */
    private static final long WINDOW_NS = 500000000L;
    private static final long MIN_SPAN_NS = 250000000L;
    private static final int MIN_READINGS = 4;

    private final Listener listener;
    private SensorManager sensorManager;
    private final ArrayDeque<long[]> readings = new ArrayDeque<>();
    private int jolts;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /** Starts listening; false when the device has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        if (this.sensorManager != null) return true;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) return false;
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        readings.clear();
        jolts = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        boolean jolt = Math.sqrt(x * x + y * y + z * z) > JOLT;
        long now = event.timestamp;

        readings.addLast(new long[]{now, jolt ? 1 : 0});
        if (jolt) jolts++;
        while (readings.size() > MIN_READINGS && now - readings.peekFirst()[0] >= WINDOW_NS) {
            if (readings.removeFirst()[1] == 1) jolts--;
        }

        if (readings.size() >= MIN_READINGS && now - readings.peekFirst()[0] >= MIN_SPAN_NS
                && jolts * 4 >= readings.size() * 3) {
            readings.clear();
            jolts = 0;
            listener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
