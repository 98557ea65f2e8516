package cn.mm.framework.appupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.mm.external.http.Urls;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The update check against the backend stand-in: a newer version is offered, a too old one forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        OkGo.getInstance().getCache().clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private Map<String, Object> publish(String version, int innerVersion, int minInnerVersion) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("projectId", "PROJECT158CE494A1B");
        v.put("device", "android");
        v.put("type", 1);
        v.put("publishVersion", version);
        v.put("innerVersion", innerVersion);
        v.put("minVersion", "1.0");
        v.put("minInnerVersion", minInnerVersion);
        v.put("uri", "/BOSS/download/king88-" + version + ".apk");
        v.put("isNeedDownload", true);
        server.data().insert("appVersions", v);
        return v;
    }

    private AlertDialog promptAfterCheck() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        UpdateChecker.checkForDialog(activity);
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return (AlertDialog) dialog;
    }

    @Test
    public void newerVersionIsOfferedAndATooOldOneMustUpdate() throws Exception {
        Map<String, Object> v = publish("2.0", 5, 0);
        AlertDialog offer = promptAfterCheck();
        assertEquals("发现新版本 2.0，是否更新？", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        v.put("minInnerVersion", 3);
        AlertDialog forced = promptAfterCheck();
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
