package cn.mm.ecommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.mm.ecommerce.Backend;
import cn.mm.utils.Prefs;

import java.time.Duration;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering on RegisterActivity: a code sent to the phone, then the new user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13900000009";

    @Rule
    public final Backend backend = new Backend();

    private RegisterActivity askCodeAndFillIn(String code) throws Exception {
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_register_phone_number)).setText(PHONE);
        a.findViewById(R.id.request_auth_code_view).performClick();
        Backend.await(() -> !a.findViewById(R.id.request_auth_code_view).isEnabled());
        String sent = backend.server.data().validationCode(PHONE);
        assertNotNull(sent);

        ((EditText) a.findViewById(R.id.et_register_verification_code)).setText(code == null ? sent : code);
        ((EditText) a.findViewById(R.id.et_register_password)).setText("pw1234");
        ((CheckBox) a.findViewById(R.id.agreement_btn)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.btn_register).performClick();
        return a;
    }

    @Test
    public void theSentCodeRegistersAndLogsTheNewUserIn() throws Exception {
        final RegisterActivity a = askCodeAndFillIn(null);
        Backend.await(() -> a.isFinishing());

        String userCode = Prefs.with(RuntimeEnvironment.getApplication()).read("user_code");
        assertEquals(userCode, backend.server.data().find("users", "mobilePhone", PHONE).get("userCode"));
        assertFalse(Prefs.with(RuntimeEnvironment.getApplication()).read("ticket", "").isEmpty());
        assertEquals("", Prefs.with(RuntimeEnvironment.getApplication()).read("password"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndMakesNoUser() throws Exception {
        final RegisterActivity a = askCodeAndFillIn("000000x");
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(backend.server.data().find("users", "mobilePhone", PHONE));
        assertFalse(a.isFinishing());
    }
}
