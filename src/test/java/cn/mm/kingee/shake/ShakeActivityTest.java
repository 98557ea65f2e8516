package cn.mm.kingee.shake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.mm.external.http.Urls;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Shaking the phone on the shake screen asks the backend for the reward and shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    private StubServer server;
    private Sensor accelerometer;
    private ShadowSensorManager sensors;
    private long clock;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        Prefs.with(app).write("user_code", "USER0001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** Half a second of readings every 50 ms, the given share of them hard jolts. */
    private void move(boolean shake) {
        for (int i = 0; i < 10; i++) {
            float x = shake && i % 4 != 3 ? 20f : 0f;
            clock += 50000000L;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0f, 9.8f}).setTimestamp(clock).build());
        }
    }

    private String toastAfterShake(boolean shake) throws InterruptedException {
        ShadowToast.reset();
        move(shake);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shakingGivesPointsUntilNoTriesAreLeft() throws Exception {
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class);
        sensors = shadowOf((SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        screen.setup();

        assertEquals(null, toastAfterShake(false));
        // remainNum counts the try just made: the day's last (third) shake still shows its points
        assertEquals("本次摇一摇获得10积分, 今天剩余次数3", toastAfterShake(true));
        assertEquals("本次摇一摇获得5积分, 今天剩余次数2", toastAfterShake(true));
        // the user leaves the screen for a while and comes back to it
        screen.pause().stop().restart().start().resume();
        assertEquals("本次摇一摇获得20积分, 今天剩余次数1", toastAfterShake(true));
        assertEquals("今天剩余次数0", toastAfterShake(true));
        // the member's 1200 points and the three tries' 35
        assertEquals("1235", String.valueOf(server.data().find("ecPoints", "phoneNumber", "13800000001").get("amount")));
    }
}
