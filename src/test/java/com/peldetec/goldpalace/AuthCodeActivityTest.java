package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.mm.utils.Prefs;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.AuthCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Taking the keys an owner gave by authorization code: a wrong code keeps the screen, the right one gives the keys. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeActivityTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @Test
    public void theRightCodeGivesTheWaitingKeysToTheUser() throws Exception {
        Map<String, Object> waiting = new LinkedHashMap<>();
        waiting.put("keyId", "KEY0009");
        waiting.put("lockId", "LOCK0001");
        waiting.put("userCode", "USER0001");
        waiting.put("projectId", "PROJECT1545FEB5090");
        waiting.put("receiverUserCode", "");
        waiting.put("receiverUserMobile", "13800000002");
        waiting.put("assignedType", "1");
        waiting.put("authorizedCode", "AC777777");
        backend.server.data().insert("keys", waiting);
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0002");
        Prefs.with(RuntimeEnvironment.getApplication()).write("mobileNum", "13800000002");

        AuthCodeActivity screen = Robolectric.setupActivity(AuthCodeActivity.class);
        EditText code = (EditText) screen.findViewById(R.id.send_phone_num_view);
        code.setText("AC000000");
        screen.findViewById(R.id.send_btn).performClick();
        assertFalse(GoldPalaceServer.until(screen::isFinishing, 1500));
        assertEquals("", waiting.get("receiverUserCode"));

        code.setText("AC777777");
        screen.findViewById(R.id.send_btn).performClick();
        assertTrue(GoldPalaceServer.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("USER0002", waiting.get("receiverUserCode"));
    }
}
