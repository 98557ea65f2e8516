package cn.mm.ecommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cn.mm.ecommerce.Backend;
import cn.mm.utils.Prefs;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Logging in on LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private LoginActivity typeAndPressLogin(String phone, String password) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    private static Prefs prefs() {
        return Prefs.with(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodPasswordLogsTheUserInAndFinishes() throws Exception {
        final LoginActivity a = typeAndPressLogin("13800000001", "abc123");
        Backend.await(() -> a.isFinishing());

        assertEquals("USER0001", prefs().read("user_code"));
        assertEquals("13800000001", prefs().read("mobileNum"));
        assertEquals("张三", prefs().read("user_alias"));
        assertFalse(prefs().read("ticket", "").isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity a = typeAndPressLogin("13800000001", "wrong9");
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(prefs().read("user_code", null));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPhoneNumberOfBadFormIsRefusedBeforeAnyRequest() {
        typeAndPressLogin("12345", "abc123");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_input_phone_number_invalid),
                ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().read("user_code", "").isEmpty());
    }

    @Test
    public void alipaySignInIsRefusedAndNobodyIsLoggedIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.iv_login_ali).performClick();
        Backend.await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(prefs().read("user_code", "").isEmpty());
        assertFalse(a.isFinishing());
    }
}
